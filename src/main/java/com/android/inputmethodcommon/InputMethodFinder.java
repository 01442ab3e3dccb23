/*
 * Looks up this app's own keyboard in the system's list of input methods, matching by package and
 * by service class name.
 */
package com.android.inputmethodcommon;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Finds this keyboard among the installed input methods.
 */
public final class InputMethodFinder {
    static final String SERVICE_NAME = "com.android.inputmethod.latin.LatinIME";

    private InputMethodFinder() {
    }

    /**
     * This app's keyboard service, or null when the system does not list it.
     */
    public static InputMethodInfo findOwnInputMethod(Context context, InputMethodManager imm) {
        String packageName = context.getPackageName();
        for (InputMethodInfo imi : imm.getInputMethodList()) {
            // Both must match, so another app's service with this class name, or another service
            // in this package, is skipped; the first match wins. getInputMethodList covers
            // installed methods whether enabled or not, so finding the keyboard does not mean it
            // is enabled.
            if (packageName.equals(imi.getPackageName()) && SERVICE_NAME.equals(imi.getServiceName())) {
                return imi;
            }
        }
        return null;
    }
}
