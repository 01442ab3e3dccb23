/*
 * Covers the two-step setup wizard and the notices posted outside the app: the update notice from
 * UpdateChecker and the rate notice raised by the keyboard. UpdateChecker keeps its last check,
 * last version and rate limit in static fields. freshUpdateCheck resets the first two before each
 * test, and the rate test restores the limit itself. An update offer is written as the "UPDATE"
 * online config value before checkUpdate runs. Notice actions are replayed by building
 * NotifyActionActivity, RateActivity or NoRateActivity from the intents saved in the notice's
 * pending intents.
 */
package com.hi.emojikeyboard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.setup.SetupWizardActivity;
import com.hi.emojikeyboard.KeyboardHost;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.rate.NoRateActivity;
import com.hi.emojikeyboard.rate.RateActivity;
import com.selvirel.commonlib.NotifyActionActivity;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SetupAndNoticesTest {
    /**
     * The keyboard's service class; joined to the package name as "package/class" it forms the
     * value stored as the default input method.
     */
    private static final String IME = "com.android.inputmethod.latin.LatinIME";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notices are read back through this manager's shadow, and the rate test posts and cancels
     * through it directly.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void freshUpdateCheck() {
        // Static values left by earlier checkUpdate calls are cleared so each test's check starts
        // from the same state.
        UpdateChecker.lastUpdateCheck = 0;
        UpdateChecker.lastUpdateVersion = "";
    }

    /**
     * Advances virtual time on the main looper so delayed posts, such as the wizard's poll and its
     * step-two start, run.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void setupLeadsThroughBothStepsAndClosesWhenDefault() {
        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(wizard);
        // The wizard shows its two steps in a dialog, taken here as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button step1 = (Button) dialog.findViewById(ViewIds.button_step1);
        step1.performClick();
        // Step one sends the user to the system's input method settings.
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", shadow.getNextStartedActivity().getAction());
        // The user enables the keyboard; the poll notices and brings setup back.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), IME, "Emoji", null);
        // Marks this keyboard as enabled, which the wizard's poll looks for.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        // After 100 ms the poll has seen the change: step one is disabled and the wizard starts
        // itself again to come back to the front.
        idle(100);
        assertFalse(step1.isEnabled());
        assertEquals(SetupWizardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(ViewIds.button_step2).performClick();
        // Step two's picker is started after a delay, so 200 ms are run before reading it.
        idle(200);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(TransparentActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker goes through TransparentActivity with request code 2, and the result below is
        // delivered to that request.
        assertEquals(2, picker.requestCode);
        // Makes this keyboard the default, which the wizard checks when the picker's result
        // arrives.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", app.getPackageName() + "/" + IME);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, null);
        // idle(0) runs only tasks already due, which is enough for the dialog to close and the
        // wizard to finish once the keyboard is default.
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(wizard.isFinishing());
    }

    private void offer(String update, boolean storeInstalled) {
        // Stores the offer in the online config preferences, optionally installs the store
        // package, then runs one check; a notice, if any, is posted by the time it returns. The
        // offer is either a version or a package name, as the tests below use it.
        app.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, 0).edit().putString("UPDATE", update).commit();
        if (storeInstalled) {
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            shadowOf(app.getPackageManager()).installPackage(store);
        }
        UpdateChecker.checkUpdate(app);
    }

    @Test
    public void updateNoticeOpensTheStoreAndClearsItself() {
        // "999" with the store installed must post a notice.
        offer("999", true);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The notice's tap intent is the "yes" path; building NotifyActionActivity with it cancels
        // the notice, opens the store page and finishes.
        Intent yes = shadowOf(notice.contentIntent).getSavedIntent();
        NotifyActionActivity action = Robolectric.buildActivity(NotifyActionActivity.class, yes).setup().get();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(shadowOf(action).getNextStartedActivity().getDataString().startsWith("market://details?id=" + app.getPackageName()));
        assertTrue(action.isFinishing());
    }

    @Test
    public void updateNoticeNoActionRecordsNoAndClears() {
        offer("999", true);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The first action is the "no" path: it cancels the notice, starts nothing, and logs
        // "click_notify_update=no" under the "Analytics" tag.
        Intent no = shadowOf(notice.actions[0].actionIntent).getSavedIntent();
        NotifyActionActivity action = Robolectric.buildActivity(NotifyActionActivity.class, no).setup().get();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(action).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("Analytics").toString().contains("click_notify_update=no"));
    }

    @Test
    public void updateCheckNotifiesOnlyForANewerVersionOrAMissingAppWithTheStore() {
        // Three cases in turn: a missing package without the store gives no notice, "1" gives no
        // notice, and a missing package with the store gives one notice.
        offer("com.example.missing", false);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        offer("1", true);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        offer("com.example.missing", true);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // The offered package reaches the notice as the EXTRA_INFO extra of its tap intent.
        assertEquals("com.example.missing", shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("EXTRA_INFO"));
    }

    private void reopen(LatinIME ime) {
        // Hiding and showing the window again counts as one more opening of the keyboard.
        ime.hideWindow();
        ime.showWindow(true);
    }

    @Test
    public void rateNoticeIsPostedOnceAtTheLimitAndItsActionsClearIt() {
        // Lowered so the notice comes after a few openings; the field is static, so it is set back
        // to 20 further down.
        UpdateChecker.liteRateLimit = 3;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LatinIME ime = KeyboardHost.bind(host, new EditText(host)).ime;
        reopen(ime);
        assertNull(shadowOf(notifications).getNotification(1));
        // With the limit at 3 the notice appears on the second reopen and not the first, and the
        // third reopen must not post it again.
        reopen(ime);
        Notification notice = shadowOf(notifications).getNotification(1);
        notifications.cancelAll();
        reopen(ime);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        UpdateChecker.liteRateLimit = 20;

        // The saved notice is posted again by hand so each of its actions can be seen clearing it.
        notifications.notify(1, notice);
        // The second action rates: it clears the notice, opens this app's store page and finishes.
        RateActivity rate = Robolectric.buildActivity(RateActivity.class, shadowOf(notice.actions[1].actionIntent).getSavedIntent()).setup().get();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
        Intent own = new Intent(app, IapActivity.class);
        // A JUMP_INTENT naming an activity of this app is not started.
        rate = Robolectric.buildActivity(RateActivity.class, new Intent().putExtra("JUMP_INTENT", own)).setup().get();
        assertNull(shadowOf(rate).getNextStartedActivity());
        notifications.notify(1, notice);
        // The first action declines: it clears the notice, starts nothing and finishes.
        NoRateActivity noRate = Robolectric.buildActivity(NoRateActivity.class, shadowOf(notice.actions[0].actionIntent).getSavedIntent()).setup().get();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(noRate).getNextStartedActivity());
        assertTrue(noRate.isFinishing());
    }
}
