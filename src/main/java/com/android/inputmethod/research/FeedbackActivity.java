package com.android.inputmethod.research;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity showing the feedback layout.
 */
public class FeedbackActivity extends Activity {
    @Override
    public void onBackPressed() {
        // The logger is told about the exit before the activity finishes.
        ResearchLogger logger = ResearchLogger.getInstance();
        logger.onLeavingFeedback();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968659);
        // The layout needs the activity so it can forward BACK to onBackPressed.
        FeedbackLayout ll = (FeedbackLayout) findViewById(2131493151);
        ll.setActivity(this);
    }
}
