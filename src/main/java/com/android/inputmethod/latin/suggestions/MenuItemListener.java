/*
 * Ties every item click in the menu to AnimateView.dismiss, the same call that the smiley toggle
 * and the outside-touch handler use.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.View;

import com.capricorn.BaseMenu;

/**
 * Closes the menu once a shortcut has run.
 */
final class MenuItemListener implements BaseMenu.OnItemClickListener {
    final AnimateView view;

    MenuItemListener(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void onItemClick(View item) {
        view.dismiss();
    }
}
