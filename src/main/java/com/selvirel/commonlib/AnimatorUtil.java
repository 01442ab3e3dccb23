/*
 * Builds an ARGB color animator on API 21 and later, where ObjectAnimator.ofArgb exists, and
 * throws IllegalAccessException on older versions.
 */
package com.selvirel.commonlib;

import android.animation.ObjectAnimator;
import android.os.Build;

public final class AnimatorUtil {

    public static ObjectAnimator createArgbAnimator(Object target, String propertyName, int... values) throws IllegalAccessException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimator.ofArgb(target, propertyName, values);
        }
        throw new IllegalAccessException("");
    }

}
