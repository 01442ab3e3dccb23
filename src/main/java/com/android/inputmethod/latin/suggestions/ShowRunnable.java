/*
 * Runs the menu's expand as a posted task, reading the menu from the view at the moment the task
 * runs.
 */
package com.android.inputmethod.latin.suggestions;

/**
 * Opens the menu's items with their animation.
 */
final class ShowRunnable implements Runnable {
    final AnimateView view;

    ShowRunnable(AnimateView animateView) {
        this.view = animateView;
    }

    @Override
    public final void run() {
        view.menu.expand();
    }
}
