/*
 * Drives the real keyboard in Robolectric. @Before clears the static catalog, builds a host
 * activity with an EditText, and binds LatinIME to it through KeyboardHost. It then idles until
 * the emoji grid's panel is ready. Tests act through the panel's views, tapping cells, touching
 * the tab strip and the delete key, and clicking the skin picker and purchase button. They then
 * check the editor text, the panel state and the stored preferences. The paid-license flag is
 * static, so @After clears it.
 */
package com.selvirel.emojitips.views;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.inputmethod.keyboard.ThemeLoader;
import com.android.inputmethod.latin.LatinIME;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.KeyboardHost;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.setting.IapActivity;
import com.selvirel.commonlib.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.hi.emojikeyboard.KeyboardHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The keyboard's jobs, from its start: the service is bound to an editor as Android does and the
 * emoji page is driven through its own views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {
    LatinIME ime;
    EditText editor;
    View input;
    EmojiPanel panel;

    @Before
    public void start() throws Exception {
        // Without this, a catalog left in the static field by an earlier test would be reused.
        EmojiCatalog.currentInstance = null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new EditText(host);
        KeyboardHost keyboard = KeyboardHost.bind(host, editor);
        ime = keyboard.ime;
        input = keyboard.input;
        RecyclerView grid = keyboard.emojiGrid();
        // 500 ms of looper time lets the catalog load and the grid get its adapter before the
        // panel is read.
        idle(500);
        panel = ((EmojiAdapter) grid.getAdapter()).panel;
    }

    @After
    public void stop() {
        // This is a static flag. Resetting it keeps a paid license from carrying into the next
        // test.
        AppConfig.isPaidLicense = false;
    }

    EmojiItem item(int section, int index) {
        return (EmojiItem) ((EmojiCategory) panel.catalog.getSections().get(section)).emojis.get(index);
    }

    /** Scrolls the grid to a position and taps its cell. */
    void tap(int position) {
        // An offset of 0 puts the position at the top. The first idle lays out and binds its
        // holder, and the second runs work the click posts.
        panel.layoutManager.scrollToPositionWithOffset(position, 0);
        idle(100);
        panel.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event is at x and at the view's vertical middle, with no modifier keys. It is
        // recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void startShowsEmojiPageWithPublishedTheme() {
        assertNotNull(AppConfig.currentTheme);
        assertSame(AppConfig.currentTheme, ThemeLoader.getCurrentTheme());
        assertTrue(AppConfig.currentTheme.isLoaded());
        // There is one tab per section, nine in all.
        assertEquals(9, panel.catalog.getSections().size());
        assertEquals(9, panel.tabController.mTabs.size());
        assertTrue(panel.recyclerView.getChildCount() > 0);
        // the last tab (default 1, the first real category) is restored and scrolled to
        assertEquals(1, panel.selectedIndex);
        // The section's first adapter position is at the top of the grid.
        assertEquals(panel.adapter.getSectionStart(1), panel.layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void tapTypesEmojiAndPutsItFirstInRecents() {
        int start = panel.adapter.getSectionStart(1);
        String text = item(1, 3).text;
        tap(start + 3);
        assertEquals(text, editor.getText().toString());
        // The typed emoji is now first in section 0, the recents, which then holds 30 entries.
        assertEquals(text, item(0, 0).text);
        assertEquals(30, ((EmojiCategory) panel.catalog.getSections().get(0)).emojis.size());
    }

    @Test
    public void tabTapJumpsToItsSection() {
        View strip = input.findViewById(ViewIds.emoji_tab_controler);
        View tab = (View) panel.tabController.mTabs.get(4);
        // getLeft is relative to the strip, so x hits the middle of tab 4. A down and up at the
        // same x make a tap.
        float x = tab.getLeft() + tab.getWidth() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x);
        touch(strip, MotionEvent.ACTION_UP, x);
        idle(200);
        assertEquals(4, panel.selectedIndex);
        assertTrue(tab.isSelected());
        assertEquals(panel.adapter.getSectionStart(4), panel.layoutManager.findFirstVisibleItemPosition());
        // The chosen tab is stored under the catalog's own key, so it is restored on the next
        // start.
        assertEquals(4, ResourceUtils.getIntPreference(ime, panel.catalog.curTypeKey(), -1));
    }

    @Test
    public void skinToneIsStoredShownAndTyped() {
        AppConfig.isPaidLicense = true;
        // With a paid license, clicking the current-skin button opens the tone picker.
        input.findViewById(ViewIds.emoji_skin_current).performClick();
        assertTrue(panel.skinVisible);
        // Choosing skinViews[3] closes the picker and stores its tone suffix.
        panel.skinViews[3].performClick();
        assertFalse(panel.skinVisible);
        assertEquals("1f3fd", ResourceUtils.getStringPreference(ime, "KEY_EMOJI_SKIN_SUFFIX", ""));
        int index = 0;
        // This finds the first emoji in section 1 that has tone children.
        while (!item(1, index).hasChildren()) {
            index++;
        }
        EmojiItem base = item(1, index);
        tap(panel.adapter.getSectionStart(1) + index);
        // The typed text is the base emoji followed by the stored tone in emoji form.
        assertEquals(base.text + EmojiCatalog.hexToEmojiString("1f3fd"), editor.getText().toString());
        // a tone this emoji has no image for: the cell shows and types the emoji itself
        base.children.remove(1);
        input.findViewById(ViewIds.emoji_skin_current).performClick();
        panel.skinViews[2].performClick();
        editor.setText("");
        tap(panel.adapter.getSectionStart(1) + index);
        assertEquals(base.text, editor.getText().toString());
        // base.root is the item itself, so it is a top-level emoji and not a variant.
        assertSame(base, base.root);
    }

    @Test
    public void pageRecycledBeforeItsGridIsBuilt() {
        // The panel is recycled before its grid exists. The test passes if this and the later idle
        // throw nothing.
        new EmojiPanel(ime, panel.callback, AppConfig.currentTheme).recycle();
        idle(100);
    }

    @Test
    public void deleteKeyTapDeletesOnceAndHoldRepeats() {
        editor.setText("abcdefghij");
        editor.setSelection(10);
        // the editor's window has the focus, as while one types
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(editor.getViewRootImpl())).callWindowFocusChanged(true);
        View delete = input.findViewById(ViewIds.emoji_delete);
        // A 20 ms press is a tap, so exactly one character is deleted.
        touch(delete, MotionEvent.ACTION_DOWN, 1);
        idle(20);
        touch(delete, MotionEvent.ACTION_UP, 1);
        idle(300);
        assertEquals("abcdefghi", editor.getText().toString());
        touch(delete, MotionEvent.ACTION_DOWN, 1);
        idle(200);
        int held = editor.length();
        // Holding for 200 ms repeats, deleting at least two more of the remaining nine.
        assertTrue(held < 8);
        touch(delete, MotionEvent.ACTION_UP, 1);
        idle(300);
        // Once released, the repeat stops and the length stays the same.
        assertEquals(held, editor.length());
    }

    @Test
    public void lockedItemShowsPromptUntilUnlocked() {
        // This targets an item in section 1 past its first getItemSize() entries, which the test
        // expects to be locked without a paid license.
        int position = panel.adapter.getSectionStart(1) + panel.adapter.getItemSize() + 1;
        tap(position);
        assertEquals("", editor.getText().toString());
        View buy = input.findViewById(ViewIds.iap_btn_purchase);
        assertTrue(buy.isShown());
        buy.performClick();
        // The purchase button starts IapActivity from the keyboard service.
        Intent started = shadowOf(ime).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), started.getComponent().getClassName());
        // a tap while the prompt shows only hides it
        tap(position);
        assertEquals("", editor.getText().toString());
        assertFalse(buy.isShown());
        AppConfig.isPaidLicense = true;
        tap(position);
        // With a paid license the same tap types the item.
        assertEquals(item(1, panel.adapter.getItemSize() + 1).text, editor.getText().toString());
    }
}
