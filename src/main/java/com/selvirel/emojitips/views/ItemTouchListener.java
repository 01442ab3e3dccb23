/*
 * Reports the start of each touch on an emoji cell to the panel's onItemTouchDown, and does
 * nothing once recycle has cleared the adapter's panel; later actions of the gesture are not
 * reported.
 */
package com.selvirel.emojitips.views;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {
    final EmojiViewHolder holder;
    final EmojiAdapter adapter;

    ItemTouchListener(EmojiViewHolder emojiViewHolder, EmojiAdapter emojiAdapter) {
        this.holder = emojiViewHolder;
        this.adapter = emojiAdapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the click listener and the pressed state still receive the gesture.
        if (this.holder.adapter.panel != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.holder.adapter.panel.onItemTouchDown();
        }
        return false;
    }
}
