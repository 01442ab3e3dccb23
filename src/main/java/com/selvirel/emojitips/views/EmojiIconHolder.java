package com.selvirel.emojitips.views;

import android.graphics.drawable.BitmapDrawable;

public final class EmojiIconHolder {
    public int usageCount;
    public BitmapDrawable icon;
    public String name;

    /**
     * Clears every field so the holder can be reused for another icon.
     */
    public final void reset() {
        name = null;
        usageCount = 0;
        icon = null;
    }
}
