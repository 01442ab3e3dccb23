/*
 * Opens the feedback activity with a full Robolectric setup and checks that BACK, delivered to its
 * layout ahead of the keyboard, finishes the activity only on key up.
 */
package com.android.inputmethod.research;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hi.emojikeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void opensWithFeedbackLayoutAndBackLeaves() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        FeedbackLayout layout = (FeedbackLayout) activity.findViewById(R.id.feedback_layout);
        // BACK reaches the layout before the keyboard would take it
        layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A down on its own leaves the activity running.
        assertFalse(activity.isFinishing());
        layout.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
