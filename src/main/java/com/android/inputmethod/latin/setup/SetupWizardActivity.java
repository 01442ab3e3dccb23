/*
 * Builds the enable dialog on create, handing itself to the dialog in both arguments. While the
 * dialog exists, activity results and focus changes are forwarded to it. When it reports
 * dismissal, it is recycled and dropped, and the activity finishes.
 */
package com.android.inputmethod.latin.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hi.emojikeyboard.setting.DismissCallback;
import com.hi.emojikeyboard.setting.EnableGkDialog;

/**
 * First-launch setup: shows the two enable steps of EnableGkDialog over the main screen and
 * closes with the dialog.
 */
public class SetupWizardActivity extends AppCompatActivity implements DismissCallback {
    EnableGkDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialog = new EnableGkDialog(this, this);
    }

    @Override
    public void onDismissed() {
        this.dialog.recycle();
        // The reference is nulled so that a result or focus change arriving after dismissal is not
        // forwarded to a recycled dialog.
        this.dialog = null;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 comes back from the keyboard picker of step 2.
        if (this.dialog != null) {
            // Only the request code is passed on; the result code and data stay with the activity.
            this.dialog.updateButtonStates(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.dialog != null) {
            this.dialog.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
