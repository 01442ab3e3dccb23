package com.android.inputmethod.research;

import android.os.SystemClock;
import android.util.JsonWriter;

import com.android.inputmethod.latin.SuggestedWords;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Maintain a set of event data that should stick together in the output log.
 */

public class LogUnit {
    private static final String TAG = LogUnit.class.getSimpleName();
    private static final Pattern WHITESPACE = Pattern.compile("\\s+");
    private static final String[] EMPTY_STRINGS = new String[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    private String word;
    private String[] words = EMPTY_STRINGS;
    final LogStatement fullStart = new LogStatement("logUnitStart", false, false,
            "_wo", "_corType", "_nw");
    final LogStatement partialStart = new LogStatement("logUnitStart", false, false,
            "_nw");
    final LogStatement end = new LogStatement("logUnitEnd", false, false);

    /**
     * statements, valuesList and times are parallel lists; index i in each comes from the same add
     * call.
     */
    private final ArrayList statements = new ArrayList();
    private final ArrayList valuesList = new ArrayList();
    private final ArrayList times = new ArrayList();
    private boolean privateMode = false;
    private int correctionType = 0;
    private SuggestedWords suggestions = null;

    /**
     * Add a record to the list of logged events.
     */
    public final void add(LogStatement logStatement, long uptime, Object... values) {
        if (values == null) {
            // Null values become empty, so the statement is written with no named entries.
            values = EMPTY_OBJECTS;
        }
        statements.add(logStatement);
        valuesList.add(values);
        // uptime is boxed to Long here and cast back to Long in write.
        times.add(uptime);
    }

    /**
     * Write this LogUnit to the log's JsonWriter, filtered by the presence of Full bits and Private bits.
     *
     * @param log      log whose JsonWriter receives the statements
     * @param useFull  also write the Full-only statements
     */
    public final synchronized void write(final ResearchLog log, boolean useFull)
            throws IOException {
        int size = statements.size();
        // An empty unit writes nothing, not even start or end markers.
        if (size == 0) {
            return;
        }
        JsonWriter writer = log.getJsonWriter();
        if (useFull) {
            // The full start carries the word, the correction type and the word count; the partial
            // start carries only the count.
            fullStart.write(writer, SystemClock.uptimeMillis(), word, correctionType, words.length);
        } else {
            partialStart.write(writer, SystemClock.uptimeMillis(), words.length);
        }
        LogStatement logStatement;
        Object[] values;
        for (int i = 0; i < size; ++i) {
            logStatement = (LogStatement) statements.get(i);
            values = (Object[]) valuesList.get(i);
            // Full-only statements are skipped unless useFull is set; privacy-sensitive ones are
            // skipped in private mode.
            if (!useFull && logStatement.isFullOnly()) {
                continue;
            }
            if (!privateMode || !logStatement.isPrivacySensitive()) {
                logStatement.write(writer, (Long) times.get(i), values);
            }
        }
        // The end marker is stamped with the current uptime, not a stored one.
        end.write(writer, SystemClock.uptimeMillis());
    }
}
