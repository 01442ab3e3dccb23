/*
 * Holds one build's fixed values as final instance fields and as getters that return constants;
 * AppConfig keeps a single instance of it.
 */
package com.hi.emojikeyboard;

/**
 * What this build of the app is for: its plugin prefixes, default emoji style and service keys.
 */
public class StoreConfig {
    /** Package prefix of theme plugins. */
    public final String THEME_PLUGIN_PREFIX = "com.hi.emojikeyboard.plugin.theme.";
    /** Package prefix of theme plugins made in the GO keyboard format. */
    public final String GO_THEME_PLUGIN_PREFIX = "com.hi.emojikeyboard.plugin.gotheme.";
    /** Resource prefix of the built-in theme; null looks names up unprefixed, as "pkg:default" does. */
    public final String THEME_DEF_PREFIX = null;

    /** The billing key of this build; no key ships with this copy. */
    public String getPublicKey() {
        return "";
    }

    /** The same value as the UMENG_APPKEY meta-data of the manifest. */
    public String getUmengAppKey() {
        // This is a fixed string and is not read from the manifest at run time, so the two must be
        // changed together.
        return "local";
    }

    /** The built-in emoji style the keyboard starts with. */
    public String getPlatform() {
        // A constant, so every call gives the same starting style; nothing here reads the style
        // from settings.
        return "emojistyle_system_";
    }
}
