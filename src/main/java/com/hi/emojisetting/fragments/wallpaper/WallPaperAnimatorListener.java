/*
 * Opens the fragment's checkout when the wallpaper reveal animation ends; start, cancel and repeat
 * events are ignored.
 */
package com.hi.emojisetting.fragments.wallpaper;

import android.animation.Animator;

import com.hi.emojisetting.fragments.plugin.PluginFragment;

final class WallPaperAnimatorListener implements Animator.AnimatorListener {

    final WallPaperViewHolder viewHolder;
    final PluginFragment fragment;

    WallPaperAnimatorListener(WallPaperViewHolder viewHolder, PluginFragment fragment) {
        this.viewHolder = viewHolder;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after onAnimationCancel, so a cancelled reveal still
        // opens checkout.
        fragment.openCheckout();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
