/*
 * Wraps an optional caller callback for a reveal started by ThemeViewHolder and forwards each
 * event only when that callback is not null. On end, the holder's reveal view is hidden first.
 */
package com.hi.emojisetting.fragments.theme;

import reveal.AnimationCallback;

import android.view.View;

final class RevealAnimationListener implements AnimationCallback {
    final ThemeViewHolder holder;
    final AnimationCallback listener;

    RevealAnimationListener(ThemeViewHolder holder, AnimationCallback listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart() {
        if (this.listener != null) {
            this.listener.onAnimationStart();
        }

    }

    @Override
    public final void onAnimationCancel() {
        if (this.listener != null) {
            this.listener.onAnimationCancel();
        }

    }

    @Override
    public final void onAnimationRepeat() {
        if (this.listener != null) {
            this.listener.onAnimationRepeat();
        }

    }

    @Override
    public final void onAnimationEnd() {
        // The view is hidden before the caller's end handler runs, so that handler already sees
        // the overlay gone. INVISIBLE keeps the view's layout space.
        this.holder.revealView.setVisibility(View.INVISIBLE);
        if (this.listener != null) {
            this.listener.onAnimationEnd();
        }

    }
}
