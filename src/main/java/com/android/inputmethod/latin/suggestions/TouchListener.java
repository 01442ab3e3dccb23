/*
 * Decides for each touch whether the menu container swallows it, with AnimateView.isShowing as the
 * only test.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets the touches on the window-wide menu container that no item took: while the menu shows, a
 * touch closes it and is consumed; otherwise the touch passes on to the views below.
 */
final class TouchListener implements View.OnTouchListener {
    final AnimateView view;

    TouchListener(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (view.isShowing()) {
            view.dismiss();
            // Returning true consumes the event; returning false below lets the touch reach the
            // views beneath the container.
            return true;
        }
        return false;
    }
}
