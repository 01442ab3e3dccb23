/*
 * Turns gestures on the emoji tab strip into tab and page changes for an EmojiTabController. A
 * press calls performFeedback and callback.onReset. A tap passes the index of the first tab that
 * owner.onTouchAction reports as hit to setSelectedIndex. A scroll either jumps the page list to
 * the position under the finger, when the indicator is active, or hit-tests the tabs and calls
 * selectTab(-1, true).
 */
package com.selvirel.emojitips.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

final class TabGestureListener implements GestureDetector.OnGestureListener {
    final EmojiTabController owner;
    TabGestureListener(EmojiTabController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onDown(MotionEvent me) {
        owner.performFeedback();
        owner.callback.onReset();
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                                 float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                                  float distanceX, float distanceY) {
        float touchX = e2.getX();
        ImageView iv;
        boolean handled=false;
        // In the active-indicator case the loop exits on its first pass, so mTabs only needs to be
        // non-empty for the jump to happen.
        for (int i = 0; i < owner.mTabs.size(); i++) {
            if (owner.indicator.active) {
                // map the touch position across the tab strip to a page index
                int selRate = (int) (owner.adapter.getItemCount()
                        * touchX / (owner.tabStrip.getWidth() * 1f));
                // Example: 10 items and a touch at 270 on a 1080-wide strip give (int) 2.5 = 2.
                // The clamp keeps touches left of or past the strip inside 0..count-1; a zero
                // width gives infinity or NaN, which the cast and clamp turn into the last or
                // first page.
                if (selRate < 0) {
                    selRate = 0;
                } else if (selRate > owner.adapter.getItemCount() - 1) {
                    selRate = owner.adapter.getItemCount() - 1;
                }
                owner.layoutManager.scrollToPositionWithOffset(selRate, 0);
                handled=true;
                break;
            } else {
                iv = ((ImageView) owner.mTabs.get(i));
                // Tabs are hit-tested with ACTION_DOWN here, and the first hit stops the search.
                if (owner.onTouchAction(MotionEvent.ACTION_DOWN,iv,touchX)) {
                    owner.selectTab(-1, true);
                    handled=true;
                    break;
                }
            }
        }
        return handled;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        float touchX = e.getX();
        ImageView iv;
        boolean handled=false;
        for (int i = 0; i < owner.mTabs.size(); i++) {
            iv = ((ImageView) owner.mTabs.get(i));
            // Taps use ACTION_CANCEL for the same hit test; the loop index i is the tab index
            // passed on.
            if (owner.onTouchAction(MotionEvent.ACTION_CANCEL,iv,touchX)) {
                owner.performFeedback();
                owner.callback.setSelectedIndex(i);
                handled=true;
                break;
            }
        }
        return handled;
    }
}
