package com.selvirel.commonlib.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that scales each startScroll duration by a factor, which is 1 until setDoubleSpeed
 * sets it to 2.
 */
public final class SpeedScroller extends Scroller {

    private double speedFactor = 1;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public final void setDoubleSpeed() {
        speedFactor = 2;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The factor multiplies the duration, so a 250 ms scroll lasts 500 ms after
        // setDoubleSpeed; the cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) (speedFactor * duration));
    }
}
