/*
 * Step 1 button handler: opens the system input method settings screen and starts the 100 ms poll
 * that waits for the user to enable this IME.
 */
package com.hi.emojikeyboard.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.hi.emojikeyboard.ImeStrings;
import com.hi.emojikeyboard.StringIds;

final class OpenImeSettingsClick implements View.OnClickListener {
    final EnableGkDialog dialog;

    OpenImeSettingsClick(EnableGkDialog enableGkDialog) {
        this.dialog = enableGkDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.dialog.activity.startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS).addCategory(Intent.CATEGORY_DEFAULT));
            // Polling starts only once the settings screen has opened, and when it can't open no
            // poll is scheduled.
            this.dialog.scheduleRecheck();
        } catch (ActivityNotFoundException e) {
            // Shown when no activity handles the settings intent.
            Toast.makeText(this.dialog.activity, ImeStrings.getStringWithImeName(this.dialog.activity, StringIds.EnableGKActivity_NotFound), Toast.LENGTH_SHORT).show();
        }
    }
}
