/*
 * Android-style catalog that reads five consecutive arrays from emoji_defandroid_1, stores its
 * keys under "emoji_android_" and draws with EmojiPanel's typeface. Every code gets resource id 1,
 * so loadSections keeps all codes and stores 1 in usageCount rather than a drawable id.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.Typeface;

import com.hi.emojikeyboard.ArrayIds;

public final class AndroidEmojiCatalog extends EmojiCatalog {

    @Override
    public final Typeface getTypeface(Context context) {
        return EmojiPanel.getTypeface(context);
    }

    @Override
    protected final boolean hasFontChanged(Context context) {
        return true;
    }

    @Override
    protected final int resourceId(Context context,
            String text, String code) {
        return 1;
    }

    @Override
    public final int firstCategoryId() {
        return ArrayIds.emoji_defandroid_1;
    }


    @Override
    public final int getPageSize() {
        return 5;
    }

    @Override
    public final boolean supportsVariants() {
        return true;
    }

    @Override
    public final String getPrefix() {
        return "emoji_android_";
    }

    @Override
    final int getDefaultRecentId() {

        return ArrayIds.emoji_def_recent_android;
    }
}
