/*
 * Supplies drawables for Html image tags. A source made only of digits is read as a drawable
 * resource id, and any other source as a drawable name looked up through ResourceUtils. Bounds are
 * set to the configured width and height, and either one that is zero falls back to the drawable's
 * intrinsic size.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;

import com.selvirel.commonlib.ResourceUtils;

final class EmojiImageGetter implements Html.ImageGetter {
    final Context context;
    final int width;
    final int height;

    EmojiImageGetter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable;
        if (TextUtils.isDigitsOnly(source)) {
            drawable = ContextCompat.getDrawable(this.context, Integer.valueOf(source));
        } else {
            drawable = ResourceUtils.getDrawableByName(this.context, source);
        }
        int intrinsicWidth = this.width;
        // Example: width 0 and height 24 on a 48x48 drawable give bounds of 48x24.
        if (intrinsicWidth == 0) {
            intrinsicWidth = (int) (drawable.getIntrinsicWidth() * 1.0f);
        }
        int intrinsicHeight = this.height;
        if (intrinsicHeight == 0) {
            intrinsicHeight = (int) (drawable.getIntrinsicHeight() * 1.0f);
        }

        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        return drawable;
    }
}
