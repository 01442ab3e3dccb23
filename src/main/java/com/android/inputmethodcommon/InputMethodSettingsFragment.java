/*
 * Holds a static hook that runs after the system language screen returns; the class cannot be
 * instantiated, and the hook does no work of its own.
 */
package com.android.inputmethodcommon;

import android.content.Context;

/**
 * The keyboard's language (subtype) settings, kept by the system's subtype screen.
 */
public final class InputMethodSettingsFragment {
    private InputMethodSettingsFragment() {
    }

    /**
     * Called when the system language screen returns. The one place the app shows the chosen
     * languages, the font tab's preview text, reads them again in FontFragment.onResume, which
     * follows this return; no other copy of them is kept, so nothing more is refreshed here.
     */
    public static void onLanguageSettingsReturned(Context context) {
    }
}
