/*
 * Listener for the emoji style item's reveal animation: when the animation ends, it asks the
 * plugin fragment to open checkout, and it ignores the start, cancel and repeat events.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.animation.Animator;

import com.hi.emojisetting.fragments.plugin.PluginFragment;

final class CheckoutAnimatorListener implements Animator.AnimatorListener {
    final EmojiStyleViewHolder holder;
    final PluginFragment fragment;

    CheckoutAnimatorListener(EmojiStyleViewHolder holder, PluginFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls this after a cancel, so checkout opens in that case as well.
        fragment.openCheckout();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationRepeat(Animator animator) {}
}
