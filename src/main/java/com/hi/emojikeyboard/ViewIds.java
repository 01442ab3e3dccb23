/*
 * Gives the app its view resource ids through plain static fields instead of having it read R
 * directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R view ids the app reaches through this class, set once when the class loads.
 */
public final class ViewIds {

    public static final int button_step1;
    public static final int button_step2;
    public static final int cylenor_txt;
    public static final int cylenor_list;
    public static final int cylenor_type_bar;
    public static final int emoji_delete;
    public static final int emoji_header;
    public static final int emoji_img;
    public static final int emoji_list_recycler_view;
    public static final int emoji_skin_0;
    public static final int emoji_skin_container;
    public static final int emoji_skin_current;
    public static final int emoji_style_checked_text;
    public static final int emoji_style_img2;
    public static final int emoji_style_text;
    public static final int emoji_tab;
    public static final int emoji_tab_controler;
    public static final int emoji_tab_game_view;
    public static final int emoji_tabs;
    public static final int emoji_txt;
    public static final int emotions_pager;
    public static final int emotions_progress;
    public static final int emotions_progress_bar;
    public static final int emotions_tab_emoji;
    public static final int emotions_tab_faces;
    public static final int emotions_tab_stickers;
    /**
     * LatinIME looks this view up in the inflated input_view layout and casts it to EmotionsView,
     * so the id must name a view of that type there, or the cast throws ClassCastException; if the
     * view is absent, the lookup gives null and the init call that follows throws.
     */
    public static final int emotions_view;
    public static final int iap_btn_group;
    public static final int iap_btn_purchase;
    public static final int iap_btn_success;
    public static final int iap_tips_1;
    public static final int sticker_icon;
    public static final int sticker_preview;
    /**
     * LatinIME casts the view with this id to AnimateView and then calls init on it, so the same
     * rules as for emotions_view apply.
     */
    public static final int smiley_strip;

    static {
        // Assigned in a static block, the fields are not compile-time constants, so callers read
        // their values from this class at run time rather than having them copied in. Every blank
        // final declared above must get exactly one assignment here, or the class does not
        // compile.
        button_step1 = R.id.button_step1;
        button_step2 = R.id.button_step2;
        cylenor_txt = R.id.cylenor_txt;
        cylenor_list = R.id.cylenor_list;
        cylenor_type_bar = R.id.cylenor_type_bar;
        emoji_delete = R.id.emoji_delete;
        emoji_header = R.id.emoji_header;
        emoji_img = R.id.emoji_img;
        emoji_list_recycler_view = R.id.emoji_list_recycler_view;
        emoji_skin_0 = R.id.emoji_skin_0;
        emoji_skin_container = R.id.emoji_skin_container;
        emoji_skin_current = R.id.emoji_skin_current;
        emoji_style_checked_text = R.id.emoji_style_checked_text;
        emoji_style_img2 = R.id.emoji_style_img2;
        emoji_style_text = R.id.emoji_style_text;
        emoji_tab = R.id.emoji_tab;
        emoji_tab_controler = R.id.emoji_tab_controler;
        emoji_tab_game_view = R.id.emoji_tab_game_view;
        emoji_tabs = R.id.emoji_tabs;
        emoji_txt = R.id.emoji_txt;
        emotions_pager = R.id.emotions_pager;
        emotions_progress = R.id.emotions_progress;
        emotions_progress_bar = R.id.emotions_progress_bar;
        emotions_tab_emoji = R.id.emotions_tab_emoji;
        emotions_tab_faces = R.id.emotions_tab_faces;
        emotions_tab_stickers = R.id.emotions_tab_stickers;
        emotions_view = R.id.emotions_view;
        iap_btn_group = R.id.iap_btn_group;
        iap_btn_purchase = R.id.iap_btn_purchase;
        iap_btn_success = R.id.iap_btn_success;
        iap_tips_1 = R.id.iap_tips_1;
        sticker_icon = R.id.sticker_icon;
        sticker_preview = R.id.sticker_preview;
        smiley_strip = R.id.smiley_strip;
    }

}
