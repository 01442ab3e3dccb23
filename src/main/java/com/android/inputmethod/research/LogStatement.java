package com.android.inputmethod.research;

import android.content.SharedPreferences;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.latin.SuggestedWordInfo;
import com.android.inputmethod.latin.SuggestedWords;

import java.io.IOException;
import java.util.Map;

/**
 * A single template for logging a set of named events. Can generate a JsonWriter
 * command to write a corresponding entry.
 */
public class LogStatement {
    private static final String TAG = LogStatement.class.getSimpleName();
    /**
     * Shared empty array so names is never null.
     */
    private static final String[] EMPTY_NAMES = new String[] { };

    // The event type, written as "_ty".
    private final String type;
    // Variables that define special properties of events
    private final boolean fullOnly;
    /**
     * Statements with this flag are dropped when their LogUnit is in private mode; fullOnly ones
     * are dropped when it writes without useFull.
     */
    private final boolean privacySensitive;
    // Optional event property names; the i'th of these is associated with the
    // i'th element of the values passed to write().
    private final String[] names;

    /**
     * Create a statement for the logging event stream.
     *
     * @param type            event type
     * @param fullOnly       should this statement be discarded in sanitized
     *                        logs?
     * @param privacySensitive should this statement be discarded in paranoia
     *                        mode, when text is not supposed to appear in the
     *                        log?
     * @param namesParam       names to be attached to the statement
     *                        parameters, to be interpreted as key-value pairs
     */
    LogStatement(String type, boolean fullOnly, boolean privacySensitive, String... namesParam) {
        this.type = type;
        this.fullOnly = fullOnly;
        this.privacySensitive = privacySensitive;
        // A null names array becomes empty; write then accepts no values.
        this.names = namesParam == null ? EMPTY_NAMES : namesParam;
    }

    /**
     * Write this statement to the given Json stream, as an object, with names
     * and values.
     *
     * @param writer  JsonWriter for output
     * @param uptime  uptime in milliseconds to record
     * @param values  corresponds pairwise with names, values can be null,
     *                primitive or arrays of primitives.
     * @return false if the JsonWriter failed
     */
    public final boolean write(JsonWriter writer, Long uptime, Object... values) {
        // Each statement becomes one JSON object: "_ct", "_ut" and "_ty" come first, then one
        // entry per value.
        try {
            writer.beginObject(); /* statement */
            // "_ct" is wall-clock milliseconds, while "_ut" is the caller's uptime; the two have
            // different bases.
            writer.name("_ct").value(System.currentTimeMillis());
            writer.name("_ut").value(uptime);
            writer.name("_ty").value(type);

            // Values drive the loop. names needs at least as many entries, or names[index] throws
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch. Extra
            // names are ignored.
            int len = values.length;
            for (int index = 0; index < len; index++) {
                writer.name(names[index]);
                Object value = values[index];
                // Any CharSequence, not only String, is written as its text.
                if (value instanceof CharSequence) {
                    writer.value(value.toString());
                } else if (value instanceof Number) {
                    // JsonWriter rejects NaN and infinite values with IllegalArgumentException
                    // unless it is lenient.
                    writer.value((Number) value);
                } else if (value instanceof Boolean) {
                    writer.value(((Boolean) value).booleanValue());
                } else if (value instanceof CompletionInfo[]) {
                    CompletionInfo[] completionInfo = (CompletionInfo[]) value;
                    writer.beginArray();
                    for (int i = 0; i < completionInfo.length; ++i) {
                        // A null element here throws NullPointerException.
                        writer.value(completionInfo[i].toString());
                    }
                    writer.endArray();
                } else if (value instanceof SharedPreferences) {
                    SharedPreferences sp = (SharedPreferences) value;
                    writer.beginObject();
                    // Preferences become a nested object. Types other than Boolean and Number,
                    // such as string sets, fall through to toString.
                    for (Map.Entry<String,?> entry : sp.getAll().entrySet()) {
                        writer.name(entry.getKey());
                        Object v = entry.getValue();
                        if (v == null) {
                            writer.nullValue();
                        } else if (v instanceof Boolean) {
                            writer.value(((Boolean) v).booleanValue());
                        } else if (v instanceof Number) {
                            writer.value((Number) v);
                        } else {
                            writer.value(v.toString());
                        }
                    }
                    writer.endObject();
                } else if (value instanceof Key[]) {
                    Key[] keys = (Key[]) value;
                    writer.beginArray();
                    for (Key key : keys) {
                        writer.beginObject();
                        writer.name("code").value(key.getCode());
                        writer.name("altCode").value(key.getAltCode());
                        writer.name("x").value(key.getX());
                        writer.name("y").value(key.getY());
                        writer.name("w").value(key.getWidth());
                        writer.name("h").value(key.getHeight());
                        writer.endObject();
                    }
                    writer.endArray();
                } else if (value instanceof SuggestedWords) {
                    writer.beginObject();

                    SuggestedWords suggestions = (SuggestedWords) value;
                    writer.name("typedWordValid").value(suggestions.mTypedWordValid);
                    writer.name("willAutoCorrect").value(suggestions.mWillAutoCorrect);
                    writer.name("isPunctuationSuggestions").value(suggestions.mIsPunctuationSuggestions);
                    writer.name("isObsoleteSuggestions").value(suggestions.mIsObsoleteSuggestions);
                    writer.name("isPrediction").value(suggestions.mIsPrediction);

                    writer.name("suggestedWords");
                    writer.beginArray();
                    int len2 = suggestions.size();
                    for (int i = 0; i < len2; i++) {
                        SuggestedWordInfo suggestion = suggestions.getInfo(i);
                        writer.beginObject();
                        writer.name("word").value(suggestion.toString());
                        writer.name("score").value(suggestion.mScore);
                        writer.name("kind").value(suggestion.mKind);
                        // Every suggestion must have a non-null mSourceDict.
                        writer.name("sourceDict").value(suggestion.mSourceDict.mDictType);
                        writer.endObject();
                    }
                    writer.endArray();
                    writer.endObject();

                } else if (value instanceof MotionEvent){
                    // Layout: {"pointerIds":[...], "xyt":[{"t":time, "d":[{"x","y"} per pointer]},
                    // ...]}. Historical samples come oldest first and the current sample last. For
                    // example, 2 pointers with 3 history entries give 4 "xyt" entries of 2 points
                    // each.
                    MotionEvent me = (MotionEvent)value;
                    writer.beginObject();
                    writer.name("pointerIds");
                    writer.beginArray();

                    int pointerCount = me.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        writer.value(me.getPointerId(i));
                    }
                    writer.endArray();

                    writer.name("xyt");
                    writer.beginArray();

                    int historySize = me.getHistorySize();
                    for (int h = 0; h < historySize; h++) {
                           writer.beginObject();
                           writer.name("t");
                           writer.value(me.getHistoricalEventTime(h));
                           writer.name("d");

                           writer.beginArray();
                           for (int i = 0; i < pointerCount; i++) {
                            writer.beginObject();
                            writer.name("x");
                            // The first argument is a pointer index, not a pointer id;
                            // "pointerIds" maps indices to ids.
                            writer.value(me.getHistoricalX(i, h));
                            writer.name("y");
                            writer.value(me.getHistoricalY(i, h));
                            writer.endObject();
                          }
                           writer.endArray();

                        writer.endObject();
                      }

                    // the current sample follows the historical ones
                    writer.beginObject();
                    writer.name("t");
                    writer.value(me.getEventTime());
                    writer.name("d");

                      writer.beginArray();
                      for (int i = 0; i < pointerCount; i++) {
                          writer.beginObject();
                          writer.name("x");
                          writer.value(me.getX(i));
                          writer.name("y");
                          writer.value(me.getY(i));
                          writer.endObject();
                      }
                      writer.endArray();

                    writer.endObject();

                    writer.endArray();
                    writer.endObject();

                } else if (value == null) {
                    // Null values and any type not matched above both come out as JSON null, which
                    // keeps every name paired with a value.
                    writer.nullValue();
                } else {
                    writer.nullValue();
                }
            }
            writer.endObject(); /* statement */
        } catch (IOException ioe) {
            // Only IOException is handled. The object opened above may be left unclosed in the
            // stream, and the caller sees false.
            ioe.printStackTrace();
            Log.w(TAG, "Error in JsonWriter; skipping LogStatement");
            return false;
        }
        return true;
    }

    public final boolean isFullOnly() {
        return fullOnly;
    }

    public final boolean isPrivacySensitive() {
        return privacySensitive;
    }

    /**
     * Returns parameter names of this log statement.
     *
     * @return parameter names
     */
    public final String[] getNames() {
        // Returns the internal array, not a copy.
        return names;
    }
}
