package com.hi.emojikeyboard;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.android.inputmethod.latin.LatinIME;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The keyboard service bound to an editor as Android does, for the tests that drive the keyboard. */
public final class KeyboardHost {
    public final LatinIME ime;
    public final View input;

    private KeyboardHost(LatinIME ime, View input) {
        this.ime = ime;
        this.input = input;
    }

    /** Shows the editor with the keyboard's input view below it in the activity and starts input on the editor. */
    public static KeyboardHost bind(Activity activity, View editor) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(editor);
        activity.setContentView(root);
        editor.requestFocus();
        LatinIME ime = Robolectric.setupService(LatinIME.class);
        View input = ime.onCreateInputView();
        root.addView(input);
        EditorInfo info = new EditorInfo();
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                ClassParameter.from(InputConnection.class, editor.onCreateInputConnection(info)),
                ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
        ime.onStartInputView(info, false);
        idle(0);
        return new KeyboardHost(ime, input);
    }

    /** Waits for the emoji page's grid to fill, as its catalog loads off the main thread. */
    public RecyclerView emojiGrid() throws InterruptedException {
        RecyclerView grid = null;
        for (int i = 0; i < 200 && (grid == null || grid.getChildCount() == 0); i++) {
            idle(50);
            Thread.sleep(20);
            grid = (RecyclerView) input.findViewById(ViewIds.emoji_list_recycler_view);
        }
        return grid;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
