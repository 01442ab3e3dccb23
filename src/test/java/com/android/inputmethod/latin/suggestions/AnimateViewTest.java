/*
 * Drives the keyboard's smiley strip inside a real input-method window. Before every test, start()
 * builds a fresh activity, an editor and a bound keyboard service, and the tests then reach the
 * strip's fields directly. Main-looper time moves only through idle, so anything the strip's
 * handler delays runs only when a test idles past it. RecordingImm replaces the input method
 * manager's shadow, so the voice shortcut's switch is recorded instead of performed.
 */
package com.android.inputmethod.latin.suggestions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.inputmethod.keyboard.ThemeLoader;
import com.android.inputmethod.latin.LatinIME;
import com.capricorn.ArcMenu;
import com.capricorn.RayMenu;
import com.hi.emojikeyboard.KeyboardHost;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.setting.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;
import java.util.Random;

import theme.ThemeManager;

import static com.hi.emojikeyboard.KeyboardHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnimateViewTest.RecordingImm.class)
public class AnimateViewTest {
    /**
     * Rebuilt before every test; view is the smiley strip taken from the keyboard's input view.
     */
    Activity host;
    LatinIME ime;
    View input;
    AnimateView view;

    /** Hosts the keyboard's input view in its own window, as the keyboard's own test does. */
    @Before
    public void start() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        View editor = new View(host);
        // The editor gets a fixed 10x50 size inside the host activity.
        editor.setLayoutParams(new LinearLayout.LayoutParams(10, 50));
        KeyboardHost keyboard = KeyboardHost.bind(host, editor);
        ime = keyboard.ime;
        input = keyboard.input;
        view = (AnimateView) input.findViewById(ViewIds.smiley_strip);
    }

    /**
     * Finds a menu item by its icon name. The layout's ArcMenu holds items in reverse name order,
     * so with five items the name at index 0 is item 4. This holds only for that menu kind, and an
     * unknown name gives index -1, which points one past the last item.
     */
    ImageView item(String name) {
        int k = Arrays.asList(AnimateView.SHORTCUT_ICON_NAMES).indexOf(name);
        return (ImageView) view.menu.getItemAt(view.menu.getItemCount() - 1 - k);
    }

    /**
     * Taps the smiley and lets 100 ms of looper time pass, so work the click scheduled within that
     * time has run before the menu is checked.
     */
    void open() {
        view.smileyView.performClick();
        idle(100);
    }

    @Test
    public void keyboardShowsTheSmileyStripAndFollowsItsTheme() {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.smileyView.getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
        assertEquals(5, view.menu.getItemCount());
        ThemeManager theme = ThemeLoader.getCurrentTheme();
        // Clearing the icon first proves that reload, not the first setup, put the theme's
        // drawable back.
        item("arc_theme").setImageDrawable(null);
        theme.reload();
        assertSame(theme.getDrawable("arc_theme"), item("arc_theme").getDrawable());
        ime.onFinishInputView(false);
        assertEquals(View.INVISIBLE, view.getVisibility());
        ime.onStartInputView(new EditorInfo(), false);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(view.mHandler.hasMessages(view.animationMessage));
    }

    @Test
    public void smileyAnimatesNowAndThen() {
        // This Random always returns the largest value below its bound, which makes the strip's
        // delay fixed and as long as it can be.
        view.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        view.setActive(true);
        // At 1998 ms the first animation has not started and one more millisecond starts it, which
        // pins the start to the 1999th millisecond under this Random.
        idle(1998);
        assertFalse(view.smileyDrawable.isRunning());
        idle(1);
        assertTrue(view.smileyDrawable.isRunning());
        // The next round is already queued while this one runs.
        assertTrue(view.mHandler.hasMessages(view.animationMessage));
        // Deactivating stops the drawable and removes the queued message.
        view.setActive(false);
        assertFalse(view.smileyDrawable.isRunning());
        assertFalse(view.mHandler.hasMessages(view.animationMessage));
    }

    @Test
    public void tapOpensTheMenuOnTheSmileyAndTapOutsideOrAgainClosesIt() {
        open();
        assertTrue(view.isShowing());
        // The menu container is attached to the window's content view, not to the strip.
        assertSame(input.getRootView().findViewById(android.R.id.content), view.menuContainer.getParent());
        int[] smiley = new int[2];
        view.smileyView.getLocationInWindow(smiley);
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.menu.getLayoutParams();
        int size = ((ArcMenu) view.menu).getArcLayout().getSize();
        // The menu is placed so that its centre, its position plus half its arc size, lands on the
        // smiley's centre in window coordinates.
        assertEquals(smiley[0] + view.smileyView.getWidth() / 2, lp.x + size / 2);
        assertEquals(smiley[1] + view.smileyView.getHeight() / 2, lp.y + size / 2);

        // A down at (1,1) of the container is consumed and closes the menu.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(view.menuContainer.dispatchTouchEvent(down));
        assertFalse(view.isShowing());

        open();
        assertTrue(view.isShowing());
        // A second tap on the smiley closes the open menu.
        view.smileyView.performClick();
        assertFalse(view.isShowing());
    }

    @Test
    public void itemsOpenWhileShownCloseWhenHiddenAndTouchesPassWhileHidden() {
        // TouchListener returns false while the menu is hidden, letting touches through, and true
        // while it is shown, consuming the touch and hiding the menu.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        TouchListener touch = new TouchListener(view);
        assertFalse(touch.onTouch(view.menuContainer, down));
        open();
        // Items are full size while shown; after the touch hides the menu, idle(0) runs the
        // collapse and leaves them at scale 0.
        assertEquals(1f, item("arc_voice").getScaleX(), 0f);
        assertTrue(touch.onTouch(view.menuContainer, down));
        assertFalse(view.isShowing());
        idle(0);
        assertEquals(0f, item("arc_voice").getScaleX(), 0f);
        assertFalse(touch.onTouch(view.menuContainer, down));
        // While the items move a show is refused.
        view.menu.expand();
        view.showIfReady();
        assertFalse(view.isShowing());
    }

    @Test
    public void iconOrderForEachMenuKind() {
        // ArcMenu keeps icons in reverse name order and RayMenu in name order. Swapping in a
        // RayMenu of five plain ImageViews checks that updateIcons follows whichever menu is
        // installed; item() no longer fits after the swap.
        ThemeManager theme = ThemeLoader.getCurrentTheme();
        // ArcMenu (the layout's menu): item 0 is the last name.
        view.updateIcons(theme);
        for (int i = 0; i < 5; i++) {
            assertSame(theme.getDrawable(AnimateView.SHORTCUT_ICON_NAMES[4 - i]),
                    ((ImageView) view.menu.getItemAt(i)).getDrawable());
        }
        RayMenu ray = new RayMenu(host, null);
        for (int i = 0; i < 5; i++) {
            ray.addItem(new ImageView(host), null);
        }
        view.menu = ray;
        view.updateIcons(theme);
        for (int i = 0; i < 5; i++) {
            assertSame(theme.getDrawable(AnimateView.SHORTCUT_ICON_NAMES[i]), ((ImageView) ray.getItemAt(i)).getDrawable());
        }
    }

    @Test
    public void shortcutsReachTheirTargets() {
        View emotions = input.findViewById(ViewIds.emotions_view);
        // Hiding the emotions view first makes the emoji-input shortcut's effect visible.
        emotions.setVisibility(View.GONE);
        open();
        item("arc_emoji_input").performClick();
        assertEquals(View.VISIBLE, emotions.getVisibility());
        assertFalse(view.isShowing());

        item("arc_emoji_style").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The style shortcut's dialog gets an attached-dialog window type, which lets it show from
        // the keyboard service.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, dialog.getWindow().getAttributes().type);

        item("arc_setting").performClick();
        // The service, not an activity, starts these activities, so they are read from the
        // service's shadow in the order the clicks started them.
        Intent intent = shadowOf(ime).getNextStartedActivity();
        assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

        item("arc_theme").performClick();
        intent = shadowOf(ime).getNextStartedActivity();
        assertEquals("com.hi.emojisetting.MainActivity", intent.getComponent().getClassName());
        // The theme shortcut also names the plugin package prefix in its extra.
        assertEquals(ThemeManager.getPluginPackagePrefix(), intent.getStringExtra("EXTRA_EMOJI_TYPE_BY_PLUGIN"));
    }

    @Test
    public void voiceShortcutSwitchesToAVoiceInputMethodWhenThereIsOne() {
        // The recording shadow behind the service's InputMethodManager.
        RecordingImm imm = (RecordingImm) org.robolectric.shadow.api.Shadow.extract(
                ime.getSystemService(InputMethodManager.class));
        item("arc_voice").performClick();
        // With no enabled method offering a voice-mode subtype, the click switches nothing.
        assertNull(imm.switchedTo);

        InputMethodSubtype voice = new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeMode("voice").build();
        // The inner info supplies package, service and label, and the outer one adds the voice
        // subtype; it is listed after an unrelated method, so the shortcut must skip that one.
        InputMethodInfo voiceIme = new InputMethodInfo(new InputMethodInfo("com.voice", "com.voice.Ime", "Voice", null),
                Arrays.asList(voice));
        imm.setEnabledInputMethodInfoList(Arrays.asList(
                new InputMethodInfo("com.other", "com.other.Ime", "Other", null), voiceIme));
        item("arc_voice").performClick();
        assertEquals(voiceIme.getId(), imm.switchedTo);
    }

    /** Records the switch the voice shortcut asks for. */
    @Implements(InputMethodManager.class)
    public static class RecordingImm extends ShadowInputMethodManager {
        /**
         * Null until a switch is requested; only the id is kept, and the token and subtype are
         * dropped.
         */
        String switchedTo;

        @Implementation
        protected void setInputMethodAndSubtype(IBinder token, String id, InputMethodSubtype subtype) {
            switchedTo = id;
        }
    }
}
