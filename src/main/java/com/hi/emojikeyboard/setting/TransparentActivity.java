/*
 * Opens the system input method picker during creation and finishes the second time its window
 * gains focus.
 */
package com.hi.emojikeyboard.setting;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

public class TransparentActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
        super.onCreate(savedInstanceState);
    }

    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Counts focus gains only; losses do not change it.
     */
    int focusCount = 0;
    // Finishes once focus returns after the input method picker is closed.
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            focusCount++;
            // The first gain follows launch and the second comes when the picker closes, which
            // makes 2.
            if (2 == focusCount) {
                finish();
            }
        }
    }
}
