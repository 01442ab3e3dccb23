package theme;

/**
 * Cache key for resourceCache. Equality uses only type and name, never owner.
 */
final class ResourceKey {
    final ThemeManager owner;
    int type;
    String name;

    public ResourceKey(ThemeManager owner, int type, String name) {
        this.owner = owner;
        this.type = type;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        ResourceKey resourcekey = (ResourceKey) obj;
        return resourcekey.name.equals(name) && resourcekey.type == type;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals. For RES_DRAWABLE (1) the hash is twice the name hash.
        return name.hashCode() * (1 + type);
    }
}
