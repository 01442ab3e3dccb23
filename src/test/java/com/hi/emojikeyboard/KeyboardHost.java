/*
 * Carries out the steps the system takes to show a keyboard for an editor, then exposes the
 * service and its input view to the tests. Time moves only through idle, which advances the paused
 * main looper, so whatever the keyboard posts runs only when a caller idles past it.
 */
package com.hi.emojikeyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.LatinIME;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The keyboard service bound to an editor in its own window as Android does, for the tests that drive the keyboard. */
public final class KeyboardHost {
    public final LatinIME ime;
    /**
     * The first child of the keyboard window's input area, which is the view the service created
     * itself.
     */
    public final View input;

    private KeyboardHost(LatinIME ime, View input) {
        this.ime = ime;
        this.input = input;
    }

    /**
     * Shows the editor in the activity, starts input on it and shows the keyboard's own window, as
     * Android does: the service creates its input view and starts it itself.
     */
    public static KeyboardHost bind(Activity activity, View editor) {
        activity.setContentView(editor);
        // The editor is focused before its input connection is created and handed to the service.
        editor.requestFocus();
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        EditorInfo info = new EditorInfo();
        // doStartInput is the service's entry for a new input session; passing false for
        // restarting makes it a fresh start.
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, editor.onCreateInputConnection(info)),
                ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
        // the system hands the keyboard's window its token before showing it
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.showWindow(true);
        // Runs what the show posted, so the input view exists before it is looked up.
        idle(0);
        ViewGroup inputArea = (ViewGroup) ime.getWindow().findViewById(android.R.id.inputArea);
        return new KeyboardHost(ime, inputArea.getChildAt(0));
    }

    /** Waits for the emoji page's grid to fill, as its catalog loads off the main thread. */
    public RecyclerView emojiGrid() throws InterruptedException {
        RecyclerView grid = null;
        // At most 200 rounds of 50 ms looper time plus 20 ms real sleep, which is about 10 s of
        // looper time and 4 s of wall time. The result is null or an empty grid if the grid never
        // fills.
        for (int i = 0; i < 200 && (grid == null || grid.getChildCount() == 0); i++) {
            idle(50);
            Thread.sleep(20);
            grid = (RecyclerView) input.findViewById(ViewIds.emoji_list_recycler_view);
        }
        return grid;
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; 0 runs only what is
     * already due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
