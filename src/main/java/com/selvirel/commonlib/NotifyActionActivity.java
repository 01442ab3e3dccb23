/*
 * Handles a tap on one of the app's notifications. It cancels the notification, acts on the type
 * and action in the intent extras, and always finishes inside onCreate without showing UI. For
 * action 2 of types 1 to 3, it opens the Play Store page built from EXTRA_INFO when the store is
 * installed and a network is up, and logs an analytics event. Unknown types are ignored.
 */
package com.selvirel.commonlib;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;

public class NotifyActionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Without EXTRA_ID, notification id 0 is cancelled.
        notificationManager.cancel(getIntent().getIntExtra("EXTRA_ID", 0));

        int type = getIntent().getIntExtra("EXTRA_TYPE", -1);
        int action = getIntent().getIntExtra("EXTRA_ACTION", -1);

        switch (type) {
            // update
            case 1: {
                // For the update type, any action other than 2 is logged as "no". Action 2 logs
                // "yes" only when the market intent is actually started.
                switch (action) {
                    case 2:
                        if (AppMarketUtil.isGooglePlayInstalled(NotifyActionActivity.this)) {
                            Intent intent = AppMarketUtil.buildMarketIntent(getApplicationContext(), getIntent().getStringExtra("EXTRA_INFO"));
                            if (intent != null) {
                                Analytics.logEventWithValue(NotifyActionActivity.this, "click_notify_update", "yes");
                                // setFlags replaces the three flags that buildMarketIntent set,
                                // leaving only FLAG_ACTIVITY_NEW_TASK.
                                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                        break;
                    default: {
                        Analytics.logEventWithValue(NotifyActionActivity.this, "click_notify_update", "no");
                        break;
                    }

                }
            }
            break;

            // download keyboard notify
            case 2: {
                if (action == 2 && AppMarketUtil.isGooglePlayInstalled(NotifyActionActivity.this)) {
                    Intent intent = AppMarketUtil.buildMarketIntent(getApplicationContext(), getIntent().getStringExtra("EXTRA_INFO"));
                    if (intent != null) {
                        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        Analytics.logEvent(getApplicationContext(), "click_notify_download_kb");
                    }
                }
            }
            break;

            case 3:

                switch (action) {
                    case 2:
                        if (AppMarketUtil.isGooglePlayInstalled(NotifyActionActivity.this)) {
                            Intent intent = AppMarketUtil.buildMarketIntent(getApplicationContext(), getIntent().getStringExtra("EXTRA_INFO"));
                            if (intent != null) {
                                startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                // The event name comes from the notification's own extras and is
                                // logged only when it is non-empty.
                                String event = getIntent().getStringExtra("EXTRA_UM_EVENT");
                                if (!TextUtils.isEmpty(event)) {
                                    Analytics.logEvent(getApplicationContext(), event);
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }

                break;

            default:
                break;
        }
        // Reached on every path, so the activity closes right after handling the tap.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }
}
