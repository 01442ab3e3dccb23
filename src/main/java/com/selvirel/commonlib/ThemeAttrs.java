/*
 * Exposes the colorPrimaryDark attribute id from this package's R as a static final.
 */
package com.selvirel.commonlib;

public final class ThemeAttrs {

    public static final int colorPrimaryDark;

    static {
        colorPrimaryDark = R.attr.colorPrimaryDark;
    }

}
