package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.cl;
import android.util.DisplayMetrics;

final class EmojiSmoothScroller extends cl {
    final EmojiPanel panel;

    EmojiSmoothScroller(EmojiPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected float a(DisplayMetrics displayMetrics) {
        // The result shrinks on denser screens: 5 at density 1.0, 2.5 at density 2.0.
        return 5f / displayMetrics.density;
    }

    @Override
    public PointF ak(int targetPosition) {
        return panel.layoutManager.ak(targetPosition);
    }

    @Override
    protected int eG() {
        return -1;
    }
}
