/*
 * Fills the keyboard's name into a string resource; for a format "Enable %s", the result is
 * "Enable " followed by that name.
 */
package com.hi.emojikeyboard;

import android.content.Context;

/**
 * Strings that name the keyboard through one %s.
 */
public final class ImeStrings {
    private ImeStrings() {
    }

    public static String getStringWithImeName(Context context, int resId) {
        return context.getString(resId, context.getString(StringIds.ime_name));
    }
}
