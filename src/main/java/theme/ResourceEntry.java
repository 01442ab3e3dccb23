/*
 * Holds the theme-side name and the fallback name for one remapped key.
 */
package theme;

final class ResourceEntry {
    String defaultName;
    String compatibleName;
}
