/*
 * Runs press-and-hold repetition for one view. Down sets the controller's pressing flag, tells the
 * callback and schedules the repeat runnable. Up or cancel clears the flag, unschedules the
 * runnable and tells the callback, while moves change nothing.
 */
package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

final class PressTouchListener implements View.OnTouchListener {
    final Runnable pressRunnable;
    final EmojiTabController controller;

    PressTouchListener(EmojiTabController emojiTabController, Runnable runnable) {
        this.controller = emojiTabController;
        this.pressRunnable = runnable;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // The first repeat fires after 100 ms and then keeps itself going. Returning false
            // leaves the event to the view's other handling.
            case MotionEvent.ACTION_DOWN:
                this.controller.pressing = true;
                if (this.controller.callback != null) {
                    this.controller.callback.onPressStart();
                }
                // Posting goes through the controller's handler, so only removeCallbacks on that
                // same handler cancels it.
                this.controller.handler.postDelayed(this.pressRunnable, 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.controller.pressing = false;
                this.controller.handler.removeCallbacks(this.pressRunnable);
                // onPressEnd is sent even when no repeat has fired yet, so a short tap gives a
                // start and an end with no onRepeat.
                if (this.controller.callback != null) {
                    this.controller.callback.onPressEnd();
                    break;
                }
                break;
        }
        return false;
    }
}
