/*
 * Checks the app's main settings screen: its drawer, the five plugin tabs, first-launch routing,
 * the paid state, and sending a plugin's intent to its tab. The start, page, list and
 * keyboardIsDefault helpers come from TabTestSupport. returning() marks the guide as already shown
 * and the keyboard as default, so the activity opens straight to its tabs. relock() resets the
 * static paid license after every test, because some tests unlock.
 */
package com.hi.emojisetting;

import static com.hi.emojisetting.TabTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.setup.SetupWizardActivity;
import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import emoji.buffer.TaskDispatcher;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @After
    public void relock() {
        AppConfig.isPaidLicense = false;
    }

    private static MainActivity returning(Intent intent) {
        // With both conditions met, no wizard and no enable dialog get in the way. The intent may
        // be null for a plain launch.
        ResourceUtils.setBooleanPreference(RuntimeEnvironment.getApplication(), "KEY_SHOWN_GUIDE", true);
        keyboardIsDefault();
        return start(intent);
    }

    @Test
    public void startShowsDrawerAndFiveTabsListingTheirItems() {
        MainActivity main = returning(null);
        assertNotNull(main.findViewById(R.id.toolbar));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_entry).getVisibility());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // While unpaid, every drawer entry, including the purchase one, must be present with a
        // non-empty title.
        int[] entries = {R.id.indian_keys, R.id.language_and_input, R.id.primary_dictionary, R.id.updateinfo,
                R.id.about_page, R.id.action_settings};
        for (int id : entries) {
            assertTrue(menu.findItem(id).getTitle().length() > 0);
        }
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        String[] titles = {"Theme", "Emoji Style", "Sticker", "Wallpaper", "Font"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Each tab page must list items, and its first row must have a title and a preview
            // image.
            RecyclerView list = list(page(main, i));
            assertTrue(titles[i], list.getAdapter().getItemCount() > 0);
            View row = list.getChildAt(0);
            assertTrue(titles[i], ((TextView) row.findViewById(R.id.plugin_title)).getText().length() > 0);
            assertNotNull(titles[i], ((ImageView) row.findViewById(R.id.plugin_preview_img)).getDrawable());
        }
    }

    @Test
    public void firstLaunchStartsTheWizardLaterLaunchesAskToEnableTheKeyboard() {
        // On first launch the guide flag is not yet set: the activity sets it, starts the setup
        // wizard and shows no dialog.
        MainActivity first = start(null);
        assertTrue(ResourceUtils.getBooleanPreference(first, "KEY_SHOWN_GUIDE", false));
        assertEquals(SetupWizardActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        // The second start finds the flag set, starts nothing, and shows a dialog asking to enable
        // the keyboard, which was never made default in this test.
        MainActivity later = start(null);
        assertNull(shadowOf(later).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void proEntryIsHiddenOnceUnlocked() {
        // Storing the paid flag with notify before the start makes the screen open unlocked.
        ResourceUtils.setFlagAndNotify(RuntimeEnvironment.getApplication(), "com.hi.emojikeyboard.lite.paid", true);
        MainActivity main = returning(null);
        // When unlocked, the purchase entry is removed from the menu and the setting entry is
        // hidden.
        assertNull(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.indian_keys));
        assertEquals(View.GONE, main.findViewById(R.id.setting_entry).getVisibility());
    }

    @Test
    public void iconHolderPoolCanBeReleasedTwice() {
        // recycle on a fresh pool, called twice, must not throw; that is the whole check.
        TaskDispatcher pool = new TaskDispatcher();
        pool.recycle();
        pool.recycle();
    }

    @Test
    public void pluginActionOpensTheTabOfThePluginType() {
        // A plugin is sent to a tab by its package name: theme to 0, emoji style to 1, sticker to
        // 2, and an unknown package to tab 0.
        String[] types = {"com.hi.emojikeyboard.plugin.theme.x", "com.hi.emojikeyboard.plugin.emojistyle.x",
                "com.hi.emojikeyboard.plugin.sticker.x", "some.other.app"};
        int[] tabs = {0, 1, 2, 0};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(MainActivity.getPluginAction())
                    .putExtra("EXTRA_EMOJI_TYPE_BY_PLUGIN", types[i]);
            // The class is set explicitly so Robolectric can build the activity from an intent
            // that carries only the plugin action.
            intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
            assertEquals(types[i], tabs[i], returning(intent).viewPager.getCurrentItem());
        }
    }
}
