package com.selvirel.emojitips.views;

import android.view.View;

/**
 * Takes clicks and does nothing with them.
 */
final class EmptyClickListener implements View.OnClickListener {
    final EmojiTabController tabStrip;

    EmptyClickListener(EmojiTabController emojiTabController) {
        this.tabStrip = emojiTabController;
    }

    @Override
    public final void onClick(View view) {
    }
}
