/*
 * Drives the smiley's repeating animation. Each matching message restarts the drawable and queues
 * the next message through AnimateView.scheduleAnimation, so the loop continues for as long as
 * messages keep arriving.
 */
package com.android.inputmethod.latin.suggestions;

import android.os.Handler;
import android.os.Message;

/**
 * Plays the smiley's animation once when the message queued by scheduleAnimation arrives, then
 * queues the next one.
 */
final class AnimateHandler extends Handler {
    final AnimateView view;

    AnimateHandler(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages with any other what value are ignored and queue nothing.
        if (msg.what == view.animationMessage) {
            if (view.smileyDrawable != null) {
                view.smileyDrawable.stop();
                view.smileyDrawable.start();
            }
            // The next message is queued even when there is no drawable, so the loop survives
            // until a drawable is set.
            view.scheduleAnimation();
        }
    }
}
