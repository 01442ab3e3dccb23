package com.android.inputmethod.research;

import android.content.Context;

import java.io.File;

/**
 * A log whose check always reports true.
 */
public final class CheckedFeedbackLog extends ResearchLog {

    public CheckedFeedbackLog(File outputPathname, Context ctx) {
        super(outputPathname, ctx);
    }

    @Override
    public final boolean isChecked() {
        // Reports true whatever the ResearchLog check would give.
        return true;
    }
}
