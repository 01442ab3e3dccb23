package com.android.inputmethodcommon;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of this keyboard's enabled languages (subtypes), as the system lists them.
 */
public final class InputMethodSettingsFragment {
    /** The enabled languages, comma separated; empty until read or when none is enabled. */
    public static String subtypeSummary = "";

    private InputMethodSettingsFragment() {
    }

    /**
     * Reads the enabled languages again, e.g. after the system language screen returns.
     */
    public static void C(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodInfo imi = a_2.c(context, imm);
        List<CharSequence> names = new ArrayList<CharSequence>();
        List<InputMethodSubtype> subtypes = imi == null ? null : imm.getEnabledInputMethodSubtypeList(imi, true);
        if (subtypes != null) {
            for (InputMethodSubtype subtype : subtypes) {
                names.add(subtype.getDisplayName(context, imi.getPackageName(), imi.getServiceInfo().applicationInfo));
            }
        }
        subtypeSummary = TextUtils.join(", ", names);
    }
}
