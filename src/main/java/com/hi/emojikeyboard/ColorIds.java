/*
 * Gives the app its two colour resource ids through fields that are assigned once, in the static
 * block, and read at run time.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R colour ids the app reaches through this class, set once when the class loads.
 */
public final class ColorIds {

    public static final int def_key_functional_text_color;
    public static final int themecustom_def_suggest_strip;

    static {
        def_key_functional_text_color = R.color.def_key_functional_text_color;
        themecustom_def_suggest_strip = R.color.themecustom_def_suggest_strip;
    }

}
