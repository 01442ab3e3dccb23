/*
 * Registers a one-shot global-layout listener on the view's tree observer and, when asked, forces
 * a layout so that the listener fires.
 */
package ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs a task once, after the next layout pass of a view.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Queues the task for the view's next layout pass, never running it inline; with relayout the
     * view is asked to lay out again so that the pass comes.
     */
    public static void runOnLayout(final View view, boolean relayout, final Runnable task) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the task runs, so a layout that the task itself
                // causes does not run it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                task.run();
            }
        });
        // Without relayout the task waits for whatever layout comes next, which may never happen
        // if nothing changes.
        if (relayout) {
            view.requestLayout();
        }
    }
}
