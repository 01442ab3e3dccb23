/*
 * Drives the settings main screen's navigation drawer under Robolectric and checks which screen
 * each entry starts, then checks that the About, Setting and dictionary screens open their own
 * dialogs or intents. The drawer() helper builds one MainActivity on first use and drains the
 * intents already started. It then selects a menu item and advances the main looper so the start
 * that follows the drawer closing has run. Tests that must configure system services first build
 * the activity themselves, because drawer() reuses whatever activity is already in the field.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.android.inputmethod.dictionarypack.DictionarySettingsActivity;
import com.hi.emojisetting.MainActivity;
import com.hi.emojisetting.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Built on the first drawer() call and reused by later calls in the same test, so one test can
     * check several entries against one activity.
     */
    private MainActivity main;

    /** Picks a drawer entry and returns what it starts once the drawer has closed. */
    private Intent drawer(int itemId) {
        // A test may assign main itself beforehand, for example after setting up the input method
        // list, and drawer() then keeps that activity.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Empties the shadow's queue of started activities, so the intent returned below is the
        // one this selection produced and not one left over from setup or an earlier entry.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        // The start happens only after the drawer closes, so 200 ms of virtual time are run.
        // Without this the next started activity would still be absent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        Intent buy = drawer(R.id.indian_keys);
        assertEquals(IapActivity.class.getName(), buy.getComponent().getClassName());
        // The purchase entry tags its intent with "left_setting" under EVENT_VALUE, the same
        // source PurchaseTest passes when it opens the offer.
        assertEquals("left_setting", buy.getStringExtra("EVENT_VALUE"));
        assertEquals(About.class.getName(), drawer(R.id.about_page).getComponent().getClassName());
        assertEquals(Setting.class.getName(), drawer(R.id.action_settings).getComponent().getClassName());
        assertEquals(DictionarySettingsActivity.class.getName(), drawer(R.id.primary_dictionary).getComponent().getClassName());
        // The update entry carries no component; it opens the store page of this package through a
        // market: data URI.
        assertEquals("market://details?id=" + main.getPackageName(), drawer(R.id.updateinfo).getDataString());
    }

    @Test
    public void languagesOpensTheSubtypeScreenOfThisKeyboard() {
        // Built here rather than in drawer(), so the input method list below is registered on the
        // same activity that handles the selection.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A keyboard of this package is registered so the languages entry can find its own input
        // method; the subtype settings intent must carry exactly this info's getId().
        InputMethodInfo ime = new InputMethodInfo(main.getPackageName(), "com.android.inputmethod.latin.LatinIME", "Emoji", null);
        shadowOf((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).setInputMethodInfoList(Collections.singletonList(ime));
        Intent languages = drawer(R.id.language_and_input);
        assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, languages.getAction());
        assertEquals(ime.getId(), languages.getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    }

    @Test
    public void aboutSharesAndShowsItsHelp() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(com.hi.emojikeyboard.R.id.about_share).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The share click starts a chooser, and the actual share intent is read back from the
        // chooser's EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(about.getPackageName()));
        about.findViewById(com.hi.emojikeyboard.R.id.about_help).performClick();
        // helper is a field of About that the help click must leave showing.
        assertTrue(about.helper.isShowing());
    }

    @Test
    public void settingOffersTheEnableDialogAndTheStyleChooser() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Calls the preference's click listener directly, as a tap on it would. This must create
        // enableDialog and make it the latest dialog shown.
        setting.kbPreference.getOnPreferenceClickListener().onPreferenceClick(setting.kbPreference);
        assertNotNull(setting.enableDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Preference style = setting.findPreference("KEY_EMOJI_STYLE");
        style.getOnPreferenceClickListener().onPreferenceClick(style);
        AlertDialog styles = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(styles.isShowing());
        // The style chooser is an alert dialog whose list view must offer at least one style.
        assertTrue(((ListView) shadowOf(styles).getView()).getAdapter().getCount() > 0);
    }

    @Test
    public void dictionaryScreenLeadsToThePersonalDictionary() {
        DictionarySettingsActivity dictionary = Robolectric.buildActivity(DictionarySettingsActivity.class).setup().get();
        // The "user_dictionary" preference hands off to the system's personal dictionary settings
        // through its intent action.
        assertEquals(Settings.ACTION_USER_DICTIONARY_SETTINGS, dictionary.findPreference("user_dictionary").getIntent().getAction());
    }
}
