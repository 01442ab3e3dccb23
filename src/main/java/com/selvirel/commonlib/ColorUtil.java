/*
 * Darkens or lightens an ARGB color one channel at a time, keeping alpha unchanged.
 */
package com.selvirel.commonlib;

import android.graphics.Color;

public final class ColorUtil {

    public static int darken(int color, float fraction) {

        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Each channel is scaled by fraction and truncated; for example 0x80 with 0.5 becomes
        // 0x40. Negative results are raised to 0.
        red = (int) (red * fraction);
        green = (int) (green * fraction);
        blue = (int) (blue * fraction);

        red = Math.max(red, 0);
        green = Math.max(green, 0);
        blue = Math.max(blue, 0);

        return Color.argb(alpha, red, green, blue);
    }

    public static int lighten(int color) {
        float fraction = 0.39999998f;

        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Blends 40% of the channel with 60% white, so a channel of 0 becomes 153.
        red = (int) ((red * fraction / 255.0f + 0.6f) * 255.0f);
        green = (int) ((green * fraction / 255.0f + 0.6f) * 255.0f);
        blue = (int) ((blue * fraction / 255.0f + 0.6f) * 255.0f);

        return Color.argb(alpha, red, green, blue);
    }

}
