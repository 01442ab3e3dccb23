/*
 * A click listener whose onClick does nothing, and the controller it holds is never read.
 */
package com.selvirel.emojitips.views;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final EmojiTabController controller;

    EmptyClickListener(EmojiTabController emojiTabController) {
        this.controller = emojiTabController;
    }

    @Override
    public final void onClick(View view) {
    }
}
