/*
 * Handles the accept choice of the rate notification. It cancels notification 1, finishes right
 * away, and then starts the intent passed in the JUMP_INTENT extra. The intent is skipped when the
 * extra is absent or when it resolves to a non-exported activity of this package.
 */
package com.hi.emojikeyboard.rate;

import analytics.Analytics;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class RateActivity extends Activity {

    /**
     * Notification id 1 is the one both rate activities dismiss; NoRateActivity calls this method
     * too.
     */
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).cancel(1);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelNotification(this);
        finish();
        Intent jumpIntent = getIntent().getParcelableExtra("JUMP_INTENT");
        if (jumpIntent != null && !isPrivateTarget(jumpIntent)) {
            // Clears every URI-grant flag so that starting the forwarded intent does not hand this
            // app's URI permissions to the target.
            jumpIntent.setFlags(jumpIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            startActivity(jumpIntent);
            Analytics.onEvent(this, "show_rate", "rate");
        }
    }

    private boolean isPrivateTarget(Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        // A null resolution counts as not private. Only an unexported activity inside this package
        // is treated as private.
        return info != null && !info.exported && getPackageName().equals(info.packageName);
    }
}
