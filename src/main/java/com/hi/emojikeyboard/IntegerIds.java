/*
 * Gives the app its one integer resource id through a field that the static block assigns.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R integer ids the app reaches through this class, set once when the class loads.
 */
public final class IntegerIds {

    public static final int emoji_row_count;

    static {
        emoji_row_count = R.integer.emoji_row_count;
    }

}
