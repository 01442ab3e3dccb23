/*
 * Returns true for every touch, so the view it is set on consumes all touch events itself.
 */
package com.selvirel.emojitips.views.tabs;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final EmotionsView view;

    ConsumeTouchListener(EmotionsView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
