/*
 * Sends a click on the preview screen's action view to the preview activity's onActionClicked
 * handler.
 */
package com.hi.emojisetting;

import android.view.View;

final class PreviewActionClickListener implements View.OnClickListener {
    final PreviewActivity activity;

    PreviewActionClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onActionClicked();
    }
}
