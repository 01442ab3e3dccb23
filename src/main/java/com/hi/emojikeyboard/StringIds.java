/*
 * Gives the app its string resource ids through plain static fields instead of having it read R
 * directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R string ids the app reaches through this class, set once when the class loads.
 */
public final class StringIds {

    public static final int EnableGKActivity_NotFound;
    public static final int KEY_DEAFAULT_Typeface;
    public static final int close;
    public static final int emoji_header_and;
    public static final int emoji_header_replace_and;
    public static final int enablegkstep1;
    public static final int enablegkstep2;
    public static final int iap_tips_2;
    /**
     * ImeStrings passes this string as the single format argument of other strings, so its text
     * appears wherever those strings show the keyboard's name.
     */
    public static final int ime_name;
    public static final int mustUpdateMessage;
    public static final int notify_update_main;
    public static final int rate_notify;
    public static final int rate_notify_no;
    public static final int rate_notify_yes;
    public static final int setting_enable_ime;
    public static final int share_content;
    public static final int update_notify;
    public static final int update_notify_no;
    public static final int update_notify_yes;

    static {
        // The fields are assigned in a static block rather than at their declarations, so they are
        // not compile-time constants and callers read them from this class at run time. Each blank
        // final must be assigned here exactly once, or the class does not compile, so adding a
        // field also means adding its line in this block.
        EnableGKActivity_NotFound = R.string.EnableGKActivity_NotFound;
        KEY_DEAFAULT_Typeface = R.string.KEY_DEAFAULT_Typeface;
        close = R.string.close;
        emoji_header_and = R.string.emoji_header_and;
        emoji_header_replace_and = R.string.emoji_header_replace_and;
        enablegkstep1 = R.string.enablegkstep1;
        enablegkstep2 = R.string.enablegkstep2;
        iap_tips_2 = R.string.iap_tips_2;
        ime_name = R.string.ime_name;
        mustUpdateMessage = R.string.mustUpdateMessage;
        notify_update_main = R.string.notify_update_main;
        rate_notify = R.string.rate_notify;
        rate_notify_no = R.string.rate_notify_no;
        rate_notify_yes = R.string.rate_notify_yes;
        setting_enable_ime = R.string.setting_enable_ime;
        share_content = R.string.share_content;
        update_notify = R.string.update_notify;
        update_notify_no = R.string.update_notify_no;
        update_notify_yes = R.string.update_notify_yes;
    }

}
