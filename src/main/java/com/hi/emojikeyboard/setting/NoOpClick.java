/*
 * Listener for the dialog's close button that does nothing itself; the AlertDialog dismisses after
 * the click, which runs the dismiss listener.
 */
package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

final class NoOpClick implements DialogInterface.OnClickListener {
    final EnableGkDialog dialog;

    NoOpClick(EnableGkDialog enableGkDialog) {
        this.dialog = enableGkDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
