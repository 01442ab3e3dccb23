/*
 * onBind receives each target view with its id.
 */
package transition;

import android.view.View;

/**
 * Implemented by an activity that a shared-element transition enters: it gets each target view
 * once the entering transition is over.
 */
public interface ViewBinder {
    void onBind(View view, int id);
}
