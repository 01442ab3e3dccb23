/*
 * Smooth scroller the emoji panel uses to snap its horizontal list; it takes the scroll direction
 * from the panel's layout manager and lines the target item up with the start edge.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

final class EmojiSmoothScroller extends LinearSmoothScroller {
    final EmojiPanel panel;

    EmojiSmoothScroller(EmojiPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel are 5 / density, so 2.5 ms on a density-2 screen.
        return 5f / displayMetrics.density;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return panel.layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
