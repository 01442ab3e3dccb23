/*
 * Exposes one layout resource id from this package's R as a static final.
 */
package com.selvirel.commonlib;

public final class LayoutRes {
    public static final int emoji_widget_1;

    static {
        emoji_widget_1 = R.layout.emoji_widget_1;
    }
}
