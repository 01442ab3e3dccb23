/*
 * Runnable that starts an activity from the main activity using a stored intent and request code;
 * a null intent does nothing.
 */
package com.hi.emojisetting;

import android.content.Intent;

final class IntentLauncher implements Runnable {
    final MainActivity activity;
    final Intent intent;
    final int requestCode;

    IntentLauncher(MainActivity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        if (intent != null) {
            // A request code of -1 means no result is expected; any other code asks for a result.
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
