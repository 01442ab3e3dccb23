/*
 * A click handler that asks the panel to animate its skin tones to the opposite of their current
 * visibility, passing true as the second argument.
 */
package com.selvirel.emojitips.views;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final EmojiPanel owner;

    ToggleClickListener(EmojiPanel owner) {
        this.owner = owner;
    }

    public final void onClick(View v) {
        this.owner.animateSkinTones(!owner.skinVisible, true);
    }
}
