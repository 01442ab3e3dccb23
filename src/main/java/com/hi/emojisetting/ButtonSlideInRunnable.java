/*
 * Slides a button up into place: when run, it offsets the button down by its own height, then
 * animates it back to zero.
 */
package com.hi.emojisetting;

import android.widget.Button;

final class ButtonSlideInRunnable implements Runnable {
    final Button button;
    final PreviewActivity activity;

    ButtonSlideInRunnable(PreviewActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        button.setTranslationY(button.getHeight());
        button.animate().translationY(0);
    }
}
