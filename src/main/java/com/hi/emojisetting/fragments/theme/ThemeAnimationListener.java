/*
 * Ignores start, cancel and repeat. When the reveal ends, it selects the stored item at the stored
 * index in the stored fragment. ThemeFragment passes it to a row's reveal so that the selection
 * waits until the animation has finished.
 */
package com.hi.emojisetting.fragments.theme;

import reveal.AnimationCallback;

import com.hi.emojisetting.fragments.plugin.PluginItem;

final class ThemeAnimationListener implements AnimationCallback {
    final ThemeFragment fragment;
    final int index;
    final PluginItem item;

    ThemeAnimationListener(ThemeFragment fragment, int index, PluginItem item) {
        this.fragment = fragment;
        this.index = index;
        this.item = item;
    }

    @Override
    public final void onAnimationStart() {
    }

    @Override
    public final void onAnimationCancel() {
    }

    @Override
    public final void onAnimationRepeat() {
    }

    @Override
    public final void onAnimationEnd() {
        this.fragment.selectPlugin(this.index, this.item);
    }
}
