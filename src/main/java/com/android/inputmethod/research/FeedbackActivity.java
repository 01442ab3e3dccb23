/*
 * Shows the feedback layout and gives its FeedbackLayout this activity, so that a back key caught
 * there calls onBackPressed, which tells ResearchLogger about leaving feedback first.
 */
package com.android.inputmethod.research;

import android.app.Activity;
import android.os.Bundle;

import com.hi.emojikeyboard.R;

/**
 * Activity showing the feedback layout.
 */
public class FeedbackActivity extends Activity {
    @Override
    public void onBackPressed() {
        ResearchLogger.getInstance().onLeavingFeedback();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.research_feedback_activity);
        FeedbackLayout ll = (FeedbackLayout) findViewById(R.id.feedback_layout);
        ll.setActivity(this);
    }
}
