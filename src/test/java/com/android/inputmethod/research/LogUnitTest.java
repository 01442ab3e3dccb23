/*
 * Writes LogUnit contents through a CheckedFeedbackLog into a temporary file and parses the file
 * back as a JSON array. The tests check how statements, keys and suggestions are written, and
 * which statements a full or a partial log includes. Every written unit is framed by a
 * logUnitStart and a logUnitEnd object, with its statements in between in the order they were
 * added.
 */
package com.android.inputmethod.research;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.latin.Dictionary;
import com.android.inputmethod.latin.SuggestedWordInfo;
import com.android.inputmethod.latin.SuggestedWords;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LogUnitTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesStatementsAsJsonObjects() throws Exception {
        ArrayList<SuggestedWordInfo> words = new ArrayList<>();
        words.add(new SuggestedWordInfo("hello", 120, 1, new Dictionary("main")));
        LogUnit unit = new LogUnit();
        // The values after the time 42 follow the statement's keys in order: text, count, keys,
        // suggestions, other.
        unit.add(new LogStatement("onCodeInput", false, false, "text", "count", "keys", "suggestions", "other"),
                42L, "hi", 3, new Key[] {new Key(104, 0, 10, 20, 30, 40)},
                new SuggestedWords(words, true, false, false, false, false), new Object());

        JSONArray log = writeAndRead(unit, true);
        assertEquals(3, log.length());
        assertEquals("logUnitStart", log.getJSONObject(0).getString("_ty"));
        assertEquals("logUnitEnd", log.getJSONObject(2).getString("_ty"));
        JSONObject statement = log.getJSONObject(1);
        assertEquals("onCodeInput", statement.getString("_ty"));
        // _ut carries the time given to add.
        assertEquals(42, statement.getLong("_ut"));
        assertEquals("hi", statement.getString("text"));
        assertEquals(3, statement.getInt("count"));
        // Each Key is written as its code, altCode and bounds x, y, w, h, in that order.
        assertEquals("{\"code\":104,\"altCode\":0,\"x\":10,\"y\":20,\"w\":30,\"h\":40}",
                statement.getJSONArray("keys").getJSONObject(0).toString());
        JSONObject suggestions = statement.getJSONObject("suggestions");
        assertTrue(suggestions.getBoolean("typedWordValid"));
        assertEquals("{\"word\":\"hello\",\"score\":120,\"kind\":1,\"sourceDict\":\"main\"}",
                suggestions.getJSONArray("suggestedWords").getJSONObject(0).toString());
        // A plain Object is not written as a value; its key reads as null.
        assertTrue(statement.isNull("other"));
    }

    @Test
    public void fullOnlyStatementsGoOnlyToFullLogsAndPrivateOnesAlways() throws Exception {
        LogUnit unit = new LogUnit();
        unit.add(new LogStatement("fullOnly", true, false), 1L);
        unit.add(new LogStatement("private", false, true, "text"), 2L, "secret");

        // A partial log starts with the word count only; the unit is never in private mode.
        JSONArray partial = writeAndRead(unit, false);
        // The partial log is start, the private statement, end: the full-only statement is
        // dropped. The full log adds it, for four entries, and only its start carries _wo.
        assertEquals(3, partial.length());
        assertFalse(partial.getJSONObject(0).has("_wo"));
        assertEquals("secret", partial.getJSONObject(1).getString("text"));

        JSONArray full = writeAndRead(unit, true);
        assertEquals(4, full.length());
        assertTrue(full.getJSONObject(0).has("_wo"));
        assertEquals("fullOnly", full.getJSONObject(1).getString("_ty"));

        // An empty unit writes nothing, not even the start and end markers.
        assertEquals(0, writeAndRead(new LogUnit(), true).length());
    }

    /**
     * Each call uses a fresh temp file, so one unit can be written twice. endArray closes the
     * array the log's writer holds open, after which the file parses as a single JSON array.
     */
    private JSONArray writeAndRead(LogUnit unit, boolean useFull) throws Exception {
        File file = folder.newFile();
        ResearchLog log = new CheckedFeedbackLog(file, RuntimeEnvironment.getApplication());
        unit.write(log, useFull);
        log.getJsonWriter().endArray().close();
        return new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
