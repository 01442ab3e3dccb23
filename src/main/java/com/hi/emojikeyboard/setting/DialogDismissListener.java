/*
 * Forwards the dialog's dismiss event to onDialogDismissed, which calls the caller's callback and
 * drops the dialog.
 */
package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final EnableGkDialog dialog;

    DialogDismissListener(EnableGkDialog enableGkDialog) {
        this.dialog = enableGkDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.dialog.onDialogDismissed();
    }
}
