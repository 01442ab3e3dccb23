/*
 * Gives the rest of the app the array resource ids through plain static fields, instead of having
 * it read R directly.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R array ids the app reaches through this class, set once when the class loads.
 */
public final class ArrayIds {

    public static final int cylenor_1;
    public static final int emoji_def_recent;
    public static final int emoji_def_recent_android;
    public static final int emoji_defandroid_1;
    public static final int emoji_style_entry_values;
    public static final int ios_emoji_1_smiley_people;
    public static final int ios_emoji_2_animals_nature;
    public static final int ios_emoji_3_food_drink;
    public static final int ios_emoji_4_activity;
    public static final int ios_emoji_5_place;
    public static final int ios_emoji_6_objects;
    public static final int ios_emoji_7_symbols;
    public static final int ios_emoji_8_flags;

    static {
        // The fields are assigned in a static block rather than at their declarations, so they are
        // not compile-time constants; callers read their values from this class at run time
        // instead of having them copied in. Each blank final must be assigned here exactly once or
        // the class will not compile, so a new field needs its own line in this block.
        cylenor_1 = R.array.cylenor_1;
        emoji_def_recent = R.array.emoji_def_recent;
        emoji_def_recent_android = R.array.emoji_def_recent_android;
        emoji_defandroid_1 = R.array.emoji_defandroid_1;
        emoji_style_entry_values = R.array.emoji_style_entry_values;
        ios_emoji_1_smiley_people = R.array.ios_emoji_1_smiley_people;
        ios_emoji_2_animals_nature = R.array.ios_emoji_2_animals_nature;
        ios_emoji_3_food_drink = R.array.ios_emoji_3_food_drink;
        ios_emoji_4_activity = R.array.ios_emoji_4_activity;
        ios_emoji_5_place = R.array.ios_emoji_5_place;
        ios_emoji_6_objects = R.array.ios_emoji_6_objects;
        ios_emoji_7_symbols = R.array.ios_emoji_7_symbols;
        ios_emoji_8_flags = R.array.ios_emoji_8_flags;
    }

}
