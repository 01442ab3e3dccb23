package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

final class PressTouchListener implements View.OnTouchListener {
    final Runnable pressRunnable;
    final EmojiTabController tabStrip;

    PressTouchListener(EmojiTabController emojiTabController, Runnable runnable) {
        this.tabStrip = emojiTabController;
        this.pressRunnable = runnable;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // The first repeat fires after 100 ms and then keeps itself going. Returning false
            // leaves the event to the view's other handling.
            case MotionEvent.ACTION_DOWN:
                this.tabStrip.pressing = true;
                if (this.tabStrip.callback != null) {
                    this.tabStrip.callback.onPressStart();
                }
                this.tabStrip.handler.postDelayed(this.pressRunnable, 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.tabStrip.pressing = false;
                this.tabStrip.handler.removeCallbacks(this.pressRunnable);
                if (this.tabStrip.callback != null) {
                    this.tabStrip.callback.onPressEnd();
                    break;
                }
                break;
        }
        return false;
    }
}
