/*
 * Gives an ImageView a placeholder whose intrinsic width and height match the image that will
 * replace it, so the view can be laid out at its final size before any pixels exist.
 */
package com.hi.emojisetting.fragments.plugin;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws nothing; only reports the size of the image to come.
 */
public final class PreviewDrawable extends Drawable {

    int width;
    int height;

    public PreviewDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void draw(Canvas canvas) {

    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getOpacity() {
        // Returns UNKNOWN because nothing is drawn; alpha and color filter calls are ignored for
        // the same reason.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }
}
