/*
 * Runnable posted by StepTwoClick that starts TransparentActivity from the dialog's activity with
 * request code 2. The result then reaches that activity's onActivityResult.
 */
package com.hi.emojikeyboard.setting;

import android.content.Intent;

final class DelayedStartRunnable implements Runnable {
    final StepTwoClick parent;

    DelayedStartRunnable(StepTwoClick stepTwoClick) {
        this.parent = stepTwoClick;
    }

    @Override
    public final void run() {
        this.parent.dialog.activity.startActivityForResult(new Intent(this.parent.dialog.activity, TransparentActivity.class), 2);
    }
}
