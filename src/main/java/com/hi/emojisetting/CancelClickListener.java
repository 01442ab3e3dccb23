/*
 * Handles a click on a cancel control by setting the preview activity's result to cancelled and
 * then performing the back action to leave it.
 */
package com.hi.emojisetting;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    CancelClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }
}
