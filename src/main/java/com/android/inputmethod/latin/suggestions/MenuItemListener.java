package com.android.inputmethod.latin.suggestions;

import android.view.View;

import com.capricorn.a_2;

/**
 * Closes the menu once a shortcut has run.
 */
final class MenuItemListener implements a_2.OnItemClickListener {
    final AnimateView view;

    MenuItemListener(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void onItemClick(View item) {
        view.dismiss();
    }
}
