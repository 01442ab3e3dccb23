/*
 * Settings screen plus static helpers for keyboard preferences. Height and padding getters keep
 * separate portrait and landscape caches, filled lazily from preferences. The left and right
 * padding setters update the cache and the stored value together. Style, theme and font values are
 * strings of the form "<package>:<name>". getFont splits them to load a typeface from another
 * package's assets or from a file path. loadTypeface caches typefaces under a key that includes a
 * size-based hash. The activity wires two preferences to SettingPreferenceClick and creates an
 * EnableGkDialog when the input-method request returns and this keyboard is not the default.
 */
package com.hi.emojikeyboard.setting;

import analytics.Analytics;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.R;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import theme.ThemeManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Setting extends PreferenceActivity implements DismissCallback {

    /**
     * -1 means not read yet. Once loaded, these static values stay for the life of the process,
     * and only the left and right padding setters change them.
     */
    private static float kbHeightPortrait = -1f;
    private static float kbHeightLandscape = -1f;

    private static int paddingLeftPortrait = -1;
    private static int paddingLeftLandscape = -1;

    private static int paddingRightPortrait = -1;
    private static int paddingRightLandscape = -1;

    private static int paddingBottomPortrait = -1;
    private static int paddingBottomLandscape = -1;

    /**
     * Shared across threads and guarded by synchronizing on the map itself. Keys have the form
     * "<package>:<asset>-<hash>".
     */
    private static Map typefaceCache = new HashMap();

    /**
     * Any orientation other than portrait uses the landscape slot. If the stored height is
     * negative, the cache stays unloaded, so the preference is read again on every call.
     */
    public static float getKbHeight(Context context) {
        float height;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (kbHeightPortrait < 0) {
                kbHeightPortrait = ResourceUtils.getFloatPreference(context, "KEY_KB_HEIGHT_P");
                height = kbHeightPortrait;
            } else {
                height = kbHeightPortrait;
            }
        } else if (kbHeightLandscape < 0) {
            kbHeightLandscape = ResourceUtils.getFloatPreference(context, "KEY_KB_HEIGHT_P_LAND");
            height = kbHeightLandscape;
        } else {
            height = kbHeightLandscape;
        }
        return height;
    }

    /**
     * Same lazy per-orientation pattern as getKbHeight, with a default of 0. A missing preference
     * therefore caches 0 and is not read again.
     */
    public static int getPaddingLeft(Context context) {
        int padding;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (paddingLeftPortrait < 0) {
                paddingLeftPortrait = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_LEFT", 0);
                padding = paddingLeftPortrait;
            } else {
                padding = paddingLeftPortrait;
            }
        } else if (paddingLeftLandscape < 0) {
            paddingLeftLandscape = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_LEFT_LAND", 0);
            padding = paddingLeftLandscape;
        } else {
            padding = paddingLeftLandscape;
        }
        return padding;
    }

    public static int getPaddingRight(Context context) {
        int padding;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (paddingRightPortrait < 0) {
                paddingRightPortrait = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_RIGHT", 0);
                padding = paddingRightPortrait;
            } else {
                padding = paddingRightPortrait;
            }
        } else if (paddingRightLandscape < 0) {
            paddingRightLandscape = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_RIGHT_LAND", 0);
            padding = paddingRightLandscape;
        } else {
            padding = paddingRightLandscape;
        }
        return padding;
    }

    public static int getPaddingBottom(Context context) {
        int padding;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (paddingBottomPortrait < 0) {
                paddingBottomPortrait = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_BOTTOM", 0);
                padding = paddingBottomPortrait;
            } else {
                padding = paddingBottomPortrait;
            }
        } else if (paddingBottomLandscape < 0) {
            paddingBottomLandscape = ResourceUtils.getIntPreference(context, "KEY_KB_PADDING_BOTTOM_LAND", 0);
            padding = paddingBottomLandscape;
        } else {
            padding = paddingBottomLandscape;
        }
        return padding;
    }

    // Manifest sanity checks, only run on one specific device.
    public static void checkSetup(Context context) {
        if (TextUtils.equals("3f692a858e543a91", ResourceUtils.getDeviceId(context))) {
            PackageManager pm = context.getPackageManager();
            // Throws IllegalAccessError unless at least one activity of this package answers the
            // plugin action.
            List<ResolveInfo> rLst = pm.queryIntentActivities(new Intent("com.hi.emojikeyboard.emojipro.plugin"), 0);
            boolean bP = false;
            Iterator<ResolveInfo> rIter = rLst.iterator();
            while (rIter.hasNext()) {
                if (TextUtils.equals(rIter.next().activityInfo.applicationInfo.packageName, context.getPackageName())) {
                    bP = true;
                    break;
                }
            }
            if (!bP) {
                throw new IllegalAccessError("should set com.hi.emojikeyboard.emojipro.plugin in intent-filter of 'com.hi.emojisetting.MainActivity'!");
            }
            // Also throws unless the billing permission is granted to this package.
            checkPermissions(context, new String[]{"com.android.vending.BILLING"});
            try {
                // The manifest meta-data value must equal the store config's key, or an error is
                // thrown. A NameNotFoundException is only printed.
                if (!context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY").equals(AppConfig.storeConfig.getUmengAppKey())) {
                    throw new IllegalAccessError("UMENG_APPKEY must set to " + AppConfig.storeConfig.getUmengAppKey());
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * With nothing stored, returns the default key of the form "<package>:<platform>".
     */
    public static String getEmojiStyle(Context context) {
        return ResourceUtils.getStringPreference(context, "KEY_EMOJI_STYLE_NEW2", getDefaultStyleKey(context));
    }

    /**
     * Reads the stored purchase flags back at start, so a bought item stays unlocked after a
     * restart.
     */
    public static void load(Context context) {
        AppConfig.isPaidLicense = ResourceUtils.isFlagTrue(context, "com.hi.emojikeyboard.lite.paid");
        AppConfig.isDebugMode = ResourceUtils.isFlagTrue(context, "emoji.font.lite.paid");
    }

    /**
     * For example, package p and platform "x" give "p:x".
     */
    public static String getDefaultStyleKey(Context context) {
        return prefixWithPackage(context, AppConfig.storeConfig.getPlatform());
    }

    public static String getThemeName(Context context) {
        // The default is the package followed by an empty name, "<package>:".
        return ResourceUtils.getStringPreference(context, "KEY_THEME_NAME", context.getPackageName() + ":");
    }

    /**
     * An empty preference gives null. Otherwise ThemeManager.typefaceByName is tried first. A name
     * containing ':' is split at the first colon, so "com.a:fonts/b.ttf" loads asset fonts/b.ttf
     * from package com.a. A name without a colon that starts with '/' is loaded as a file, and any
     * other name gives null.
     */
    public static Typeface getFont(Context context) {
        Typeface typeface;
        String fontName = ResourceUtils.getStringPreference(context, "KEY_FONT_NAME", "");
        if (TextUtils.isEmpty(fontName)) {
            typeface = null;
        } else {
            typeface = (Typeface) ThemeManager.typefaceByName.get(fontName);
            if (typeface == null) {
                int idx = fontName.indexOf(":");
                if (idx != -1) {
                    String packageName = fontName.substring(0, idx);
                    String assetName = fontName.substring(idx + 1);
                    typeface = loadTypeface(AppMarketUtil.getPackageContext(context, packageName), assetName);
                } else if (fontName.charAt(0) == '/') {
                    typeface = loadTypeface(context, fontName);
                } else {
                    typeface = null;
                }
            }
        }
        return typeface;
    }

    public static String getFontDir(Context context) {
        String pkgName;
        String fontDir = null;
        if (!(context == null || (pkgName = context.getPackageName()) == null)) {
            // Result is external storage plus the package name's hashCode, with a trailing
            // separator. It is null when the context or package name is missing, or when the
            // directory cannot be created.
            fontDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pkgName.hashCode() + File.separator;
            File df = new File(fontDir);
            if (!df.exists()) {
                if (!df.mkdirs()) {
                    fontDir = null;
                }
            }
        }
        return fontDir;
    }

    /**
     * Throws on the first permission that is not granted, so any later ones are not checked.
     */
    private static void checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                throw new IllegalAccessError("should has " + permission);
            }
        }
    }

    /**
     * Returns the text after the first ':', or "" when the input is empty or has no colon. For
     * example, "p:emoji" gives "emoji" and "p:" gives "".
     */
    public static String stripPackagePrefix(String str) {
        String value;
        if (TextUtils.isEmpty(str)) {
            value = "";
        } else {
            int idx = str.indexOf(":");
            if (idx < 0) {
                value = "";
            } else {
                value = str.substring(idx + 1);
            }
        }
        return value;
    }

    /**
     * Updates the current orientation's cache and its stored key together, so getPaddingLeft
     * returns the new value without reading it again.
     */
    public static void setPaddingLeft(Context context, int value) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingLeftPortrait = value;
            ResourceUtils.setIntPreference(context, "KEY_KB_PADDING_LEFT", value);
            return;
        }
        paddingLeftLandscape = value;
        ResourceUtils.setIntPreference(context, "KEY_KB_PADDING_LEFT_LAND", value);
    }

    public static void setPaddingRight(Context context, int value) {
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingRightPortrait = value;
            ResourceUtils.setIntPreference(context, "KEY_KB_PADDING_RIGHT", value);
            return;
        }
        paddingRightLandscape = value;
        ResourceUtils.setIntPreference(context, "KEY_KB_PADDING_RIGHT_LAND", value);
    }

    public static String prefixWithPackage(Context context, String str) {
        return context.getPackageName() + ":" + str;
    }

    /**
     * The colon is required, so the bare package name alone returns false.
     */
    public static boolean isPackagePrefixed(Context context, String str) {
        String pkg = context.getPackageName();
        return !TextUtils.isEmpty(str) && str.startsWith(pkg + ":");
    }

    /**
     * A null context or empty name gives null. A zero hash, meaning the size could not be read or
     * was 0, also gives null without any load attempt. Names starting with '/' are files; others
     * are assets of the given context. The hash is part of the key, so a font whose size changes
     * gets a new cache entry.
     */
    public static Typeface loadTypeface(Context context, String assetName) {
        Typeface typeface;
        if (context == null || TextUtils.isEmpty(assetName)) {
            typeface = null;
        } else {
            int hash = getFontHash(context, assetName);
            if (hash == 0) {
                typeface = null;
            } else {
                String fontKey = context.getPackageName() + ":" + assetName + "-" + hash;
                // The lock covers only map access; the typeface is created outside it.
                synchronized (typefaceCache) {
                    typeface = (Typeface) typefaceCache.get(fontKey);
                }
                if (typeface == null) {
                    if (assetName.charAt(0) == '/') {
                        typeface = Typeface.createFromFile(assetName);
                    } else {
                        typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                    }
                    if (typeface != null) {
                        synchronized (typefaceCache) {
                            typefaceCache.put(fontKey, typeface);
                        }
                    }
                }
            }
        }
        return typeface;
    }

    /**
     * Hashes "<package>-<name>-<size>". The size comes from File.length for paths and from
     * available() on the opened asset. An open failure leaves the size at 0 and returns 0.
     */
    public static int getFontHash(Context context, String assetName) {
        int fHash = 0;
        if (!(context == null || TextUtils.isEmpty(assetName))) {
            int fSize = 0;
            if (assetName.charAt(0) == '/') {
                fSize = (int) new File(assetName).length();
            } else {
                try {
                    InputStream in = context.getAssets().open(assetName);
                    try {
                        fSize = in.available();
                    } finally {
                        in.close();
                    }
                } catch (Exception e1) {
                }
            }
            if (fSize != 0) {
                fHash = (context.getPackageName() + "-" + assetName + "-" + fSize).hashCode();
            }
        }
        return fHash;
    }

    /**
     * Non-null only while a dialog created in onActivityResult is alive; onDismissed clears it.
     */
    EnableGkDialog enableDialog = null;
    Preference kbPreference;

    /**
     * Releases the dialog and clears the reference, so focus and result events stop being
     * forwarded to it.
     */
    public final void onDismissed() {
        this.enableDialog.recycle();
        this.enableDialog = null;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 3 re-checks whether this keyboard is the default input method, enables the
        // preference only when it is not, and in that case creates EnableGkDialog. Any other code
        // is passed to an existing dialog's updateButtonStates.
        switch (requestCode) {
            case 3:
                boolean isUsing = EnableGkDialog.isDefaultImeSet(this);
                this.kbPreference.setEnabled(!isUsing);
                if (!isUsing) {
                    this.enableDialog = new EnableGkDialog(this, this);
                    break;
                }
                break;
            default:
                if (this.enableDialog != null) {
                    this.enableDialog.updateButtonStates(requestCode);
                    break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
        SettingPreferenceClick click = new SettingPreferenceClick(this);
        // onActivityResult relies on this field being set here.
        this.kbPreference = findPreference("KEY_ENABLE_KB");
        this.kbPreference.setOnPreferenceClickListener(click);
        findPreference("KEY_EMOJI_STYLE").setOnPreferenceClickListener(click);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        if (this.kbPreference != null) {
            // Re-checked on every resume, so the preference reflects default-keyboard changes made
            // while the screen was hidden.
            this.kbPreference.setEnabled(!EnableGkDialog.isDefaultImeSet(this));
        }
        Analytics.onResume(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes are forwarded only while the enable dialog exists.
        if (this.enableDialog != null) {
            this.enableDialog.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }
}
