/*
 * Exercises the tab pages of the settings screen: previewing and choosing themes, storing the
 * emoji style, sticker, wallpaper and font choices, the try-it screen, plugins joining and
 * leaving, theme colours from a plugin, plugin billing and the plugin version gate.
 * returningUser() starts every test as a returning user with the keyboard default, and relock()
 * resets the static paid license. hostOf() builds a context whose createPackageContext returns a
 * plugin context with map-backed resources. Code that reads a plugin's resources can then be
 * driven with chosen values. Tap, page, pref, adapter, indexOf, idleFor and settle come from
 * TabTestSupport.
 */
package com.hi.emojisetting;

import static com.hi.emojisetting.TabTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.IapActivity;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.selvirel.commonlib.FileObjectStore;
import com.selvirel.commonlib.ResourceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import theme.ThemeManager;
import transition.ActivityUtils;
import util.HashUtil;
import versioncheck.VersionCheckResult;
import versioncheck.VersionChecker;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabsTest {
    private Context app;
    private String pkg;

    @Before
    public void returningUser() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        ResourceUtils.setBooleanPreference(app, "KEY_SHOWN_GUIDE", true);
        keyboardIsDefault();
    }

    @After
    public void relock() {
        AppConfig.isPaidLicense = false;
    }

    private void installPackage(String name, int versionCode) {
        // Registers the package with the given versionCode in the shadow package manager;
        // applicationInfo gets the same name so code reading the installed app finds both a
        // package and a name.
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.name = name;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps a row, confirms the preview, and hands its result back to the theme tab. */
    private Intent previewAndConfirm(MainActivity main, PluginFragment themes, String key) {
        // The tab answers a tap with a PreviewActivity started for result; the preview's answer is
        // then returned to that same request.
        tap(themes, key);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), request.intent.getComponent().getClassName());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, request.intent).setup().get();
        preview.findViewById(R.id.preview_button).performClick();
        // The preview stays open only when its button sends the user elsewhere, here to the offer
        // for a pro theme while locked; that intent is returned instead of a result.
        if (!preview.isFinishing()) {
            return shadowOf(preview).getNextStartedActivity();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // Hands the preview's OK result to the tab's pending request, as the system would after
        // the preview finishes, and 400 ms let the tab apply the choice.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        idleFor(400);
        return null;
    }

    @Test
    public void themeIsPreviewedThenSelectedAndAProThemeAsksForPurchaseWhileLocked() {
        // A stored wallpaper is set first, to show that choosing a theme clears it.
        ResourceUtils.setStringPreference(app, "KEY_KB_BACKGROUND", pkg + ":wallpaper_plain_");
        MainActivity main = start(null);
        PluginFragment themes = page(main, 0);
        // While locked, ":blue_" asks for the purchase with the source "theme_lite", and no theme
        // name is stored.
        Intent purchase = previewAndConfirm(main, themes, pkg + ":blue_");
        assertEquals(IapActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("theme_lite", purchase.getStringExtra("EVENT_VALUE"));
        assertEquals(null, pref(main, "KEY_THEME_NAME"));

        // Unlocked through the static flag alone; relock() resets it after the test.
        AppConfig.isPaidLicense = true;
        assertNull(previewAndConfirm(main, themes, pkg + ":blue_"));
        assertEquals(pkg + ":blue_", pref(main, "KEY_THEME_NAME"));
        // Choosing a theme empties the stored background and marks that theme's row as selected.
        assertEquals("", pref(main, "KEY_KB_BACKGROUND"));
        assertTrue(((PluginItem) adapter(themes).items.get(indexOf(themes, pkg + ":blue_"))).selected);
    }

    private static Intent nextCheckout(MainActivity main) {
        // Every try-it launch goes to CheckoutActivity; this reads the next started activity and
        // checks that it is one.
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        return checkout;
    }

    @Test
    public void previewButtonStaysVisibleWhenBoundWithoutTransitions() {
        // animationEnabled is static, so it is saved here and restored in the finally block for
        // later tests.
        boolean enabled = ActivityUtils.animationEnabled;
        ActivityUtils.animationEnabled = false;
        try {
            Intent intent = new Intent(app, PreviewActivity.class).putExtra("EXTRA_IMG_PACKNAME", pkg)
                    .putExtra("EXTRA_IMG_ID", R.drawable.ic_checkmark);
            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
            View button = preview.findViewById(R.id.preview_button);
            // Binding the button directly with transitions off must leave it fully opaque after
            // the idle, checked with zero tolerance.
            preview.onBind(button, R.id.preview_button);
            idleFor(400);
            assertEquals(1f, button.getAlpha(), 0f);
        } finally {
            ActivityUtils.animationEnabled = enabled;
        }
    }

    @Test
    public void emojiStyleStickerAndWallpaperAreStoredAndOpenTheTryItScreen() {
        MainActivity main = start(null);
        // An emoji style is stored under KEY_EMOJI_STYLE_NEW2, and after 600 ms try-it opens at
        // page 0.
        tap(page(main, 1), pkg + ":emojistyle_android_");
        idleFor(600);
        assertEquals(0, nextCheckout(main).getIntExtra("EXTRA_SHOW_EMOJI", -1));
        assertEquals(pkg + ":emojistyle_android_", pref(main, "KEY_EMOJI_STYLE_NEW2"));
        tap(page(main, 2), pkg + ":sticker_default_");
        assertEquals(pkg + ":sticker_default_", pref(main, "KEY_STICKER"));
        // The checkout menu item, used after a sticker is chosen, opens try-it at page 2.
        shadowOf(main).clickMenuItem(R.id.action_checkout);
        assertEquals(2, nextCheckout(main).getIntExtra("EXTRA_SHOW_EMOJI", -1));
        // A wallpaper is stored as the background and switches the theme to "themecustom_"; try-it
        // then opens with no page extra.
        tap(page(main, 3), pkg + ":wallpaper_japan_1_");
        idleFor(600);
        assertFalse(nextCheckout(main).hasExtra("EXTRA_SHOW_EMOJI"));
        assertEquals(pkg + ":wallpaper_japan_1_", pref(main, "KEY_KB_BACKGROUND"));
        assertEquals(pkg + ":themecustom_", pref(main, "KEY_THEME_NAME"));
    }

    @Test
    public void tryItScreenShowsTheChosenPageAndClosesOnPause() {
        // While the screen is shown, the static checkout flags record page 2; pausing finishes it
        // and resets them to false and -1.
        Intent intent = new Intent(app, CheckoutActivity.class).putExtra("EXTRA_SHOW_EMOJI", 2);
        org.robolectric.android.controller.ActivityController<CheckoutActivity> c =
                Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
        assertTrue(AppConfig.isCheckoutShown);
        assertEquals(2, AppConfig.selectedStyleIndex);
        EditText field = (EditText) c.get().findViewById(R.id.edittext);
        field.setText("ab");
        field.setSelection(2);
        // Delete removes the character before the cursor: "ab" with the cursor at 2 becomes "a".
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("a", field.getText().toString());
        c.pause();
        assertTrue(c.get().isFinishing());
        assertFalse(AppConfig.isCheckoutShown);
        assertEquals(-1, AppConfig.selectedStyleIndex);
    }

    @Test
    public void fontTabListsFontsByKeyAndStoresTheChoice() {
        HashMap<String, String[]> cache = new HashMap<>();
        // Seeds the stored font cache: the package "com.fontpack" offers three files.
        cache.put("com.fontpack", new String[]{"Fancy.ttf", "NotoColorEmoji.ttf", "readme.txt"});
        FileObjectStore.saveObject("fonts_cache", app, cache);
        MainActivity main = start(null);
        PluginFragment fonts = page(main, 4);
        // Keys are "" for the default font, system typeface names, and "package:fonts/file" for
        // fonts in a pack.
        for (String key : new String[]{"", "DEFAULT_BOLD", "MONOSPACE", "SANS_SERIF", "SERIF", "com.fontpack:fonts/Fancy.ttf"}) {
            assertTrue(key, indexOf(fonts, key) >= 0);
        }
        // NotoColorEmoji.ttf is left out of the list although it is a .ttf file of the pack.
        assertEquals(-1, indexOf(fonts, "com.fontpack:fonts/NotoColorEmoji.ttf"));
        tap(fonts, "SERIF");
        assertEquals("SERIF", pref(main, "KEY_FONT_NAME"));
        // Setting.getFont maps the stored "SERIF" key to the very Typeface.SERIF instance.
        assertSame(Typeface.SERIF, Setting.getFont(main));
    }

    @Test
    public void installedPluginJoinsItsTabAndLeavesWhenRemoved() {
        MainActivity main = start(null);
        PluginFragment stickers = page(main, 2);
        String plugin = "com.hi.emojikeyboard.plugin.sticker.test";
        installPackage(plugin, 1);
        // The broadcast reaches the page's package receiver, and settle() lets it run.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + plugin)));
        settle();
        // The host's package contexts have no resources of other packages: the plugin's come in here.
        Map<String, Object> values = new HashMap<>();
        values.put("displayName", "Test pack");
        // Called once more with a host whose plugin context supplies the displayName resource, so
        // the plugin can be listed.
        stickers.onPackageChanged(hostOf(plugin, values), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + plugin)));
        assertTrue(packages(stickers).contains(plugin));
        shadowOf(app.getPackageManager()).removePackage(plugin);
        // Removing the package and broadcasting the removal takes it out of the page's list.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + plugin)));
        settle();
        assertFalse(packages(stickers).contains(plugin));
    }

    private static List<String> packages(PluginFragment page) {
        // Package names of the page's items, in adapter order.
        String[] names = new String[adapter(page).items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((PluginItem) adapter(page).items.get(i)).packageName;
        }
        return Arrays.asList(names);
    }

    /** A plugin package whose resources hold the given named values. */
    private Context hostOf(final String plugin, final Map<String, Object> values) {
        // The base resources' assets, metrics and configuration only serve to construct the
        // subclass; the lookups tests use are overridden.
        final Resources base = app.getResources();
        final Object[] keys = values.keySet().toArray();
        final Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String p) {
                // Ids are 1-based positions in keys, so a name not in the map gives 0, the
                // not-found id of getIdentifier. For example, with only "displayName" present, its
                // id is 1 and getString(1) returns "Test pack".
                return Arrays.asList(keys).indexOf(name) + 1;
            }

            @Override
            public boolean getBoolean(int id) {
                // Values are cast to the type asked for, so a value of another type throws
                // ClassCastException, and id 0 indexes keys[-1] and throws; callers must check the
                // identifier first.
                return (Boolean) values.get(keys[id - 1]);
            }

            @Override
            public String getString(int id) {
                return (String) values.get(keys[id - 1]);
            }

            @Override
            public int getColor(int id) {
                return (Integer) values.get(keys[id - 1]);
            }
        };
        // Reports the plugin's package name and the map-backed resources, so code reading the
        // plugin's values sees the map.
        final Context pluginContext = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return plugin;
            }

            @Override
            public Resources getResources() {
                return res;
            }

            @Override
            public android.content.SharedPreferences getSharedPreferences(String name, int mode) {
                // Preferences come from the app's store under the requested name, so a flag the
                // billing test writes through app is seen through this context.
                return app.getSharedPreferences(name, MODE_PRIVATE);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Context createPackageContext(String name, int flags) {
                // Every package name asked for gets the same plugin context.
                return pluginContext;
            }
        };
    }

    @Test
    public void prefixedGoThemeTakesItsKeyTextColorAndAppliesAgain() {
        String plugin = "com.hi.emojikeyboard.plugin.gotheme.test";
        Map<String, Object> values = new HashMap<>();
        // The theme "<plugin>:blue_" looks its values up with the prefix "blue_", so the text
        // colour is read from "blue_keyTextColor".
        values.put("blue_keyTextColor", 0xFF123456);
        ResourceUtils.setStringPreference(app, "KEY_THEME_NAME", plugin + ":blue_");
        ThemeManager theme = new ThemeManager(hostOf(plugin, values), app);
        theme.loadThemeFromSettings();
        assertEquals(0xFF123456, theme.getColorStateList("key_text_color").getDefaultColor());
        // an icon neither the theme nor the app has, asked for before the theme applies again
        assertNull(theme.getDrawable("sym_keyboard_mic"));
        // After the failed icon lookup above, reloading must still apply the plugin's colour.
        theme.reload();
        assertEquals(0xFF123456, theme.getColorStateList("key_text_color").getDefaultColor());
    }

    @Test
    public void billingPluginOpensItsBillingUntilItsHashedFlagIsStored() {
        String plugin = "com.hi.emojikeyboard.plugin.theme.paid";
        Map<String, Object> values = new HashMap<>();
        // A plugin that declares plugin_billing as true needs billing.
        values.put("plugin_billing", true);
        Context host = hostOf(plugin, values);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns true once billing has started: the "<package>.billing" action, requested with
        // RESULT_FIRST_USER.
        assertTrue(PluginFragment.startBillingIfNeeded(host, plugin, activity, null));
        ShadowActivity.IntentForResult billing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(plugin + ".billing", billing.intent.getAction());
        assertEquals(Activity.RESULT_FIRST_USER, billing.requestCode);
        // Once the plugin's preferences hold true under the hash of its package bytes, billing is
        // no longer needed.
        app.getSharedPreferences(plugin, Context.MODE_PRIVATE).edit().putBoolean(HashUtil.hash(plugin.getBytes()), true).commit();
        assertFalse(PluginFragment.startBillingIfNeeded(host, plugin, activity, null));
        // A plugin without plugin_billing never needs billing, because its identifier lookup gives
        // 0.
        assertFalse(PluginFragment.startBillingIfNeeded(hostOf(plugin, new HashMap<String, Object>()), plugin, activity, null));
    }

    @Test
    public void versionGateBlocksPluginsTooOldOrTooNew() throws Exception {
        String plugin = "com.hi.emojikeyboard.plugin.theme.versioned";
        installPackage(plugin, 5);
        VersionChecker checker = VersionChecker.getInstance(app);
        // With no rule for the plugin the result is null, meaning nothing blocks it.
        assertNull(checker.checkAppVersion(app, plugin));
        // rules is private and reached by reflection to set a rule per package; it is cleared at
        // the end because getInstance hands out one shared checker.
        Field rulesField = VersionChecker.class.getDeclaredField("rules");
        rulesField.setAccessible(true);
        Map rules = (Map) rulesField.get(checker);
        // Each case is {min, recommend, expected status} against installed versionCode 5. min 6
        // gives -1, min 3 with recommend 9 gives 0, and min 3 with recommend 5 gives null, written
        // as 1.
        int[][] cases = {{6, 9, -1}, {3, 9, 0}, {3, 5, 1}};
        for (int[] c : cases) {
            rules.put(plugin, rule(c[0], c[1]));
            VersionCheckResult result = checker.checkAppVersion(app, plugin);
            assertEquals(c[2], result == null ? 1 : result.status);
        }
        // A rule for a package that is not installed gives -2.
        rules.put("not.installed", rule(1, 1));
        assertEquals(-2, checker.checkAppVersion(app, "not.installed").status);
        Map<String, Object> values = new HashMap<>();
        // When the rule passes, the plugin's own "minVersion" resource is checked too: "999" gives
        // -3, while "1.2" passes.
        values.put("minVersion", "999");
        rules.put(plugin, rule(1, 1));
        assertEquals(-3, checker.checkAppVersion(hostOf(plugin, values), plugin).status);
        values.put("minVersion", "1.2");
        assertNull(checker.checkAppVersion(hostOf(plugin, values), plugin));
        rules.clear();
    }

    private static Object rule(int min, int recommend) throws Exception {
        // VersionRule has a non-public constructor, and its int fields minVersion and
        // recommendVersion are set by reflection.
        Constructor<?> ctor = Class.forName("versioncheck.VersionRule").getDeclaredConstructor();
        ctor.setAccessible(true);
        Object rule = ctor.newInstance();
        for (String name : new String[]{"minVersion", "recommendVersion"}) {
            Field field = rule.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.setInt(rule, name.equals("minVersion") ? min : recommend);
        }
        return rule;
    }
}
