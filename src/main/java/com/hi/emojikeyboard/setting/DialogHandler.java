/*
 * Handler for EnableGkDialog's polling. Message 0 checks whether this IME is enabled yet, and if
 * not it schedules another check 100 ms later. Once the IME is enabled, it refreshes both buttons
 * and dismisses the dialog if this IME is already the default. Otherwise it brings the settings
 * activity forward for step 2. Message 1 shows the system input method picker.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class DialogHandler extends Handler {
    final EnableGkDialog dialog;

    DialogHandler(EnableGkDialog enableGkDialog) {
        this.dialog = enableGkDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (EnableGkDialog.isImeEnabled(this.dialog.activity)) {
                    // Inside this branch the IME is enabled, so step 1 always ends up disabled.
                    this.dialog.step1Button.setEnabled(!EnableGkDialog.isImeEnabled(this.dialog.activity));
                    this.dialog.step2Button.setEnabled(!EnableGkDialog.isDefaultImeSet(this.dialog.activity));
                    if (!this.dialog.step2Button.isEnabled()) {
                        this.dialog.dialog.dismiss();
                        return;
                    }
                    // Bring the settings activity back to the front
                    Intent intent = new Intent();
                    intent.setClass(this.dialog.activity, this.dialog.activity.getClass());
                    // SINGLE_TOP with CLEAR_TOP reuses the existing activity instance instead of
                    // stacking a new copy over the settings screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    this.dialog.activity.startActivity(intent);
                    return;
                }
                // Another poll is scheduled only while the IME is still disabled, so the loop
                // stops by itself once it is enabled.
                this.dialog.scheduleRecheck();
                return;
            case 1:
                ((InputMethodManager) this.dialog.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
                return;
            default:
                return;
        }
    }
}
