/*
 * Gives the app its drawable resource ids through plain static fields instead of having it read R
 * directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R drawable ids the app reaches through this class, set once when the class loads.
 */
public final class DrawableIds {

    public static final int cylenor_item_foreground;
    public static final int icon;
    public static final int icon_small;
    public static final int kk_u_2714;
    public static final int kk_u_274c;
    public static final int sticker_list_bg;
    public static final int sym_keyboard_delete_holo_dark;
    public static final int theme_download;
    public static final int themecustom_keyboard_suggest_strip;

    static {
        // Assigned here rather than at their declarations, the fields are not compile-time
        // constants, so callers read them from this class at run time. Each blank final needs
        // exactly one assignment in this block, or the class does not compile.
        cylenor_item_foreground = R.drawable.cylenor_item_foreground;
        icon = R.drawable.icon;
        icon_small = R.drawable.icon_small;
        kk_u_2714 = R.drawable.kk_u_2714;
        kk_u_274c = R.drawable.kk_u_274c;
        sticker_list_bg = R.drawable.sticker_list_bg;
        sym_keyboard_delete_holo_dark = R.drawable.sym_keyboard_delete_holo_dark;
        theme_download = R.drawable.theme_download;
        themecustom_keyboard_suggest_strip = R.drawable.themecustom_keyboard_suggest_strip;
    }

}
