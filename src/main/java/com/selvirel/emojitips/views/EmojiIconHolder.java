/*
 * A mutable holder pairing an icon's name, resource id and bitmap drawable; reset clears all three
 * so the holder can be reused.
 */
package com.selvirel.emojitips.views;

import android.graphics.drawable.BitmapDrawable;

public final class EmojiIconHolder {
    public int resId;
    public BitmapDrawable icon;
    public String name;

    public final void reset() {
        name = null;
        resId = 0;
        icon = null;
    }
}
