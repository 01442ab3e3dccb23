/*
 * Cancels the rate notification, closes at once without showing any screen, and logs a "no_rate"
 * analytics event.
 */
package com.hi.emojikeyboard.rate;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class NoRateActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this;
        RateActivity.cancelNotification(context);
        finish();
        Analytics.onEvent(context, "show_rate", "no_rate");
    }
}
