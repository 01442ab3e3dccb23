/*
 * Runs the collapse of AnimateView's menu as a posted task, using the view it was built for.
 */
package com.android.inputmethod.latin.suggestions;

/**
 * Closes the hidden menu's items, so the next show opens them again. The container stays
 * attached; TouchListener lets touches through while the menu is hidden.
 */
final class DismissRunnable implements Runnable {
    final AnimateView view;

    DismissRunnable(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void run() {
        // The menu is read when the task runs, so the collapse applies to whatever menu the view
        // holds at that moment.
        view.menu.collapse();
    }
}
