/*
 * A posted task that calls AnimateView.showIfReady again to try showing the menu.
 */
package com.android.inputmethod.latin.suggestions;

final class ShowRetryRunnable implements Runnable {
    final AnimateView view;

    ShowRetryRunnable(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void run() {
        view.showIfReady();
    }
}
