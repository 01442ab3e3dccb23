/*
 * Gives the app its layout resource ids through plain static fields instead of having it read R
 * directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R layout ids the app reaches through this class, set once when the class loads.
 */
public final class LayoutIds {

    public static final int cylenor_item;
    public static final int cylenor_view;
    public static final int emoji_header;
    public static final int emoji_item;
    public static final int emoji_style_item;
    public static final int emoji_view;
    /**
     * LatinIME.onCreateInputView inflates this layout and expects it to hold the emotions_view and
     * smiley_strip views.
     */
    public static final int input_view;
    public static final int enablegk;
    public static final int iap_keyboard_view;
    public static final int iap_purchase_view;
    public static final int sticker_item;
    public static final int sticker_list_item;

    static {
        // Assigned in a static block, the fields are not compile-time constants, so callers read
        // them from this class at run time. Every blank final above must be assigned here exactly
        // once, or the class does not compile.
        cylenor_item = R.layout.cylenor_item;
        cylenor_view = R.layout.cylenor_view;
        emoji_header = R.layout.emoji_header;
        emoji_item = R.layout.emoji_item;
        emoji_style_item = R.layout.emoji_style_item;
        emoji_view = R.layout.emoji_view;
        input_view = R.layout.input_view;
        enablegk = R.layout.enablegk;
        iap_keyboard_view = R.layout.iap_keyboard_view;
        iap_purchase_view = R.layout.iap_purchase_view;
        sticker_item = R.layout.sticker_item;
        sticker_list_item = R.layout.sticker_list_item;
    }

}
