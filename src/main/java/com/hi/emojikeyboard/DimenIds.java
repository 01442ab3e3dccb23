/*
 * Gives the app its dimension resource ids through plain static fields instead of having it read R
 * directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R dimension ids the app reaches through this class, set once when the class loads.
 */
public final class DimenIds {

    public static final int emoji_header_height;
    public static final int emoji_horizontal_padding;
    public static final int emoji_tab_height;
    public static final int emotions_page_height;
    public static final int emoji_text_size;
    public static final int go_candidate_strip_height;

    static {
        // Assigning the fields in the static block keeps them from being compile-time constants,
        // and every field declared above must get exactly one line here.
        emoji_header_height = R.dimen.emoji_header_height;
        emoji_horizontal_padding = R.dimen.emoji_horizontal_padding;
        emoji_tab_height = R.dimen.emoji_tab_height;
        emotions_page_height = R.dimen.emotions_page_height;
        emoji_text_size = R.dimen.emoji_text_size;
        go_candidate_strip_height = R.dimen.go_candidate_strip_height;
    }

}
