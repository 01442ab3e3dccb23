/*
 * Exposes five drawable resource ids from this package's R as static finals, assigned once in a
 * static block when the class initializes.
 */
package com.selvirel.commonlib;

public final class DrawableRes {
    public static final int animate_dizzyface_01;

    public static final int animate_hearteyes_01;

    public static final int animate_sleeping_01;

    public static final int animate_wink_01;

    public static final int wallpaper;

    static {
        animate_dizzyface_01 = R.drawable.animate_dizzyface_01;
        animate_hearteyes_01 = R.drawable.animate_hearteyes_01;
        animate_sleeping_01 = R.drawable.animate_sleeping_01;
        animate_wink_01 = R.drawable.animate_wink_01;
        wallpaper = R.drawable.wallpaper;
    }

}
