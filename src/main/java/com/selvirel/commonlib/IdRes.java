/*
 * Exposes one view id from this package's R as a static final.
 */
package com.selvirel.commonlib;

public final class IdRes {

    public static final int emoji_widget_img;

    static {
        emoji_widget_img = R.id.emoji_widget_img;
    }

}
