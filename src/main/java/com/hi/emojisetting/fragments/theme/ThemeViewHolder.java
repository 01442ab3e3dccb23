/*
 * Row view for a theme that can play a circular reveal over the row, centred on the state icon.
 * The fragment calls playRevealAnimation after a preview returns. That method shows the reveal
 * view, works out the centre in the reveal view's own coordinates and animates for 300 ms between
 * half the icon width and the farthest corner. The end event goes to RevealAnimationListener,
 * which hides the view again.
 */
package com.hi.emojisetting.fragments.theme;

import reveal.AnimationCallback;
import reveal.RevealAnimator;
import reveal.RevealAnimatorFactory;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;

public final class ThemeViewHolder extends PluginViewHolder {
    public View revealView;

    public ThemeViewHolder(View itemView) {
        super(itemView);
        this.revealView = itemView.findViewById(R.id.reveal_view);
    }

    @Override
    public final void bindWithFragment(int position, PluginItem item, PluginFragment fragment) {
        super.bindWithFragment(position, item, fragment);
    }

    public final void playRevealAnimation(final AnimationCallback listener) {
        int[] stateIconPos = new int[2];
        stateIcon.getLocationInWindow(stateIconPos);
        int[] revealAnimatorPos = new int[2];
        revealView.getLocationInWindow(revealAnimatorPos);
        // Made visible before the animation is built, so the reveal is drawn as soon as it starts.
        revealView.setVisibility(View.VISIBLE);
        // Window positions are subtracted to get the icon centre relative to revealView. For
        // example, an icon at (140, 60) with size 24 x 24 and a reveal view at (100, 40) give a
        // centre of (52, 32).
        int centerX = stateIconPos[0] - revealAnimatorPos[0] + stateIcon.getWidth() / 2;
        int centerY = stateIconPos[1] - revealAnimatorPos[1] + stateIcon.getHeight() / 2;
        // maxRadius reaches the corner farthest from the centre: for a 200 x 100 view and the
        // centre (52, 32), it is hypot(148, 68) ≈ 162.9.
        float maxRadius = (float) Math.hypot((double) Math.max(centerX, revealView.getWidth() - centerX), (double) Math.max(centerY, revealView.getHeight() - centerY));
        // Half the icon width, so the circle's small end matches the icon's size.
        float minRadius = (float) (stateIcon.getWidth() / 2);
        RevealAnimator animator = RevealAnimatorFactory.create(this.revealView, centerX, centerY, maxRadius, minRadius);
        animator.setDuration(300L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new RevealAnimationListener(this, listener));
        animator.start();
    }
}
