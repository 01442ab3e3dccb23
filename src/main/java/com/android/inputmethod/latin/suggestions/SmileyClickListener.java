/*
 * Makes the smiley a toggle: a tap closes the menu while it shows, and otherwise calls
 * showIfReady.
 */
package com.android.inputmethod.latin.suggestions;

import android.view.View;

final class SmileyClickListener implements View.OnClickListener {
    final AnimateView view;

    SmileyClickListener(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void onClick(View v) {
        if (view.isShowing()) {
            view.dismiss();
        } else {
            view.showIfReady();
        }
    }
}
