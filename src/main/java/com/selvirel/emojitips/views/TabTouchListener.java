/*
 * Feeds every touch on the tab strip to the gesture detector and returns its result. On up or
 * cancel it asks the callback for the selected index, and while the indicator is active it passes
 * that tab to onTouchAction and selects it.
 */
package com.selvirel.emojitips.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class TabTouchListener implements View.OnTouchListener {
    final GestureDetector gestureDetector;
    final EmojiTabController controller;

    TabTouchListener(EmojiTabController emojiTabController, GestureDetector gestureDetector) {
        this.controller = emojiTabController;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the end of a gesture commits the indicator to a tab, and only while the indicator is
        // active.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // callback, indicator and mTabs must all be set here, and the returned index must
                // be a valid tab index.
                int sel = this.controller.callback.getSelectedIndex(this.controller.indicator.active);
                if (this.controller.indicator.active) {
                    ImageView icon = (ImageView) this.controller.mTabs.get(sel);
                    // Cancel is passed on as ACTION_UP, so both end the gesture in the same way.
                    this.controller.onTouchAction(MotionEvent.ACTION_UP, icon, motionEvent.getX());
                    this.controller.selectTab(sel, false);
                    break;
                }
                break;
        }
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
