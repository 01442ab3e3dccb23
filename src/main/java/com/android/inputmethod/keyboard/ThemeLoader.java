/*
 * Keeps one process-wide theme reference, which LatinIME sets in onCreate and clears in onDestroy.
 */
package com.android.inputmethod.keyboard;

import theme.ThemeManager;

/**
 * Holds the keyboard's current theme, published by the keyboard service; null while no keyboard
 * runs.
 */
public final class ThemeLoader {
    /**
     * This field is static, so every reader in the process sees the same theme, and each reader
     * must allow for null.
     */
    private static ThemeManager currentTheme;

    private ThemeLoader() {
    }

    public static ThemeManager getCurrentTheme() {
        return currentTheme;
    }

    public static void setCurrentTheme(ThemeManager theme) {
        currentTheme = theme;
    }
}
