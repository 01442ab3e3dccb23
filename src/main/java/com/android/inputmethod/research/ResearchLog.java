/*
 * Writes a log as UTF-8 JSON to a single file, which getJsonWriter opens lazily on its first call.
 */
package com.android.inputmethod.research;

import android.content.Context;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A research log file. Log units write their statements into it as one JSON array, opened on
 * first use.
 */
public class ResearchLog {
    private final File mFile;
    private JsonWriter mJsonWriter;

    /**
     * The file is not touched here; nothing is created until getJsonWriter first runs.
     */
    public ResearchLog(final File outputPathname, final Context context) {
        mFile = outputPathname;
    }

    /**
     * Whether this log has been checked; a plain log has not.
     */
    public boolean isChecked() {
        return false;
    }

    /**
     * Opens the file and begins its JSON array on the first call.
     */
    public JsonWriter getJsonWriter() throws IOException {
        if (mJsonWriter == null) {
            // FileOutputStream opened without append replaces any earlier content of the file. If
            // opening throws, the field stays null and the next call tries again.
            mJsonWriter = new JsonWriter(new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(mFile), "UTF-8")));
            mJsonWriter.beginArray();
        }
        // Later calls return the same writer, so the array is begun only once.
        return mJsonWriter;
    }
}
