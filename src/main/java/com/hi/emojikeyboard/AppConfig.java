/*
 * Keeps app-wide state in static fields that any class may read or set, with no locking.
 * isUnlocked and isTrialExpired derive the licence state from isPaidLicense alone, so they always
 * give opposite answers.
 */
package com.hi.emojikeyboard;

import theme.ThemeManager;

/**
 * The app's global state: its store config, the licence flags that the purchase code sets, and the
 * switches that the online config turns.
 */
public final class AppConfig {
    public static StoreConfig storeConfig = new StoreConfig();

    /**
     * The emoji styles offered as plugins from the store, named as in "emojistyle_" + name +
     * "_displayName"; this build offers none beyond its built-in styles.
     */
    public static final String[] emojiStyles = {};
    /**
     * This is the same array object, not a copy, so both names always hold the same list.
     */
    public static final String[] emojiStyleNames = emojiStyles;

    /** Set once the paid item com.hi.emojikeyboard.lite.paid is bought (see iap.*). */
    public static boolean isPaidLicense;
    /** Set when the older paid item emoji.font.lite.paid is owned. */
    public static boolean isDebugMode;
    /** While true, the purchase flags are not read back from the inventory. */
    public static boolean isKeyboardReady;
    /** True while the try-it screen (CheckoutActivity) is in front. */
    public static boolean isCheckoutShown;
    /** The page the try-it screen shows: 0 emoji, 2 sticker, -1 none. */
    public static int selectedStyleIndex = -1;

    /**
     * These two flags and the switches below are only starting values, which other code may
     * overwrite at run time.
     */
    public static boolean lockOnTrialExpiry = false;
    public static boolean lockExtraItems = true;

    public static boolean isTrialFeatureEnabled = true;
    public static boolean isEmojiSearchEnabled = true;
    public static boolean isStickerEnabled = false;
    public static String emojiFontPackage;

    /** The keyboard's current theme, published by the keyboard service. */
    public static ThemeManager currentTheme;

    /** Preview mode lets every emoji through and records no recents; nothing in this app sets it. */
    public static boolean previewMode;

    private AppConfig() {
    }

    /** Only the bought paid item unlocks. */
    public static boolean isUnlocked() {
        return isPaidLicense;
    }

    /** No trial period is kept by this app, so one is never running for a user who has not paid. */
    public static boolean isTrialExpired() {
        // Traced: with isPaidLicense false, isUnlocked is false and this returns true; once
        // isPaidLicense is set, this returns false.
        return !isUnlocked();
    }
}
