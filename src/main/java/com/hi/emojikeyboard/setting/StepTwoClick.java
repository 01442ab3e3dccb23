/*
 * Step 2 button handler: hides the dialog and starts TransparentActivity 200 ms later.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class StepTwoClick implements View.OnClickListener {
    final EnableGkDialog dialog;

    StepTwoClick(EnableGkDialog enableGkDialog) {
        this.dialog = enableGkDialog;
    }

    @Override
    public final void onClick(View view) {
        // hide(), unlike dismiss(), neither runs the dismiss listener nor drops the dialog, so
        // updateButtonStates(2) can show it again.
        this.dialog.dialog.hide();
        view.postDelayed(new DelayedStartRunnable(this), 200);
    }
}
