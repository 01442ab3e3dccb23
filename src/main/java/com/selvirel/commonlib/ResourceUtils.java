/*
 * Static helpers for Android resources, default shared preferences, layout scaling and device
 * info. Named resources are found through getResourceId or getResourceIdByType, where an int
 * resType indexes resourceTypes. resolveResource and findResource choose which Context and id to
 * read: first the requested name in context, then a fallback name in context, then the fallback in
 * defContext. The typed getXRes methods read from that chosen pair and mostly turn
 * NotFoundException into a zero or null result. Flag helpers store a key and value passed through
 * AesUtil.encrypt with cipherKey, read it back by hex-decoding and decrypting, and flip a separate
 * boolean entry on each write.
 */
package com.selvirel.commonlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ResourceUtils {
    public static int[] emptyStates = new int[0];
    /**
     * Indexed by the resType ints used throughout: 0 xml, 1 drawable, 2 string, 3 color, 4 dimen,
     * 5 fraction, 6 integer, 7 array, 8 id, 9 bool, and 10 color again, which getColorStateListRes
     * and getResourceObject read as a color state list.
     */
    public static final String[] resourceTypes = new String[] { "xml", "drawable", "string", "color", "dimen",
            "fraction", "integer", "array", "id", "bool", "color"};
    /**
     * State sets built from framework state attributes for state lists; in such lists an empty set
     * like emptyStates matches every state.
     */
    public static int[] pressedEnabledStates = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
    public static int[] pressedStates = new int[] { android.R.attr.state_pressed };
    public static int[] selectedStates = new int[] { android.R.attr.state_selected };
    /**
     * Used both as the key argument to AesUtil.encrypt and, through getBytes, as the raw AES key
     * when decrypting; AES accepts 16, 24 or 32 key bytes.
     */
    public static String cipherKey = "AES_KEY_16_CHARS";

    /**
     * Removes only direct children with a matching id, not deeper descendants. Matches are
     * collected first because removing inside the index loop would shift later children down and
     * skip the one after each removal.
     */
    public static void removeViewsById(ViewGroup root, int id) {
        List<View> list = new LinkedList<View>();
        for (int i = 0; i < root.getChildCount(); ++i) {
            View child = root.getChildAt(i);
            if (child.getId() == id) {
                list.add(child);
            }
        }
        for (View child : list) {
            root.removeView(child);
        }
    }

    /**
     * Returns 0 when context or its Resources is null, or when no such resource exists in the
     * context's own package. resType must be a valid index into resourceTypes (2 searches type
     * string), otherwise ArrayIndexOutOfBoundsException is thrown.
     */
    public static int getResourceId(Context context, String name, int resType) {
        int id = 0;
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                id = resources.getIdentifier(name, resourceTypes[resType], context.getPackageName());
            }
        }
        return id;
    }

    /**
     * Like getResourceId but takes the type name directly, and does not check getResources() for
     * null.
     */
    public static int getResourceIdByType(Context context, String name, String typeName) {
        return context == null ? 0 : context.getResources().getIdentifier(name, typeName, context.getPackageName());
    }

    /**
     * For positive sizes, returns a factor of at most 1 that first fits srcWidth within maxWidth
     * and then fits the resulting height within maxHeight. Example: source 2000 high by 1000 wide,
     * limit 800 by 500: the width gives 500/1000 = 0.5, the height becomes 1000, which exceeds
     * 800, so the result is 0.5 * 800/1000 = 0.4.
     */
    public static float computeScale(int srcHeight, int srcWidth, int maxHeight, int maxWidth) {
        float scaleFactor = 1.0f;
        if (srcWidth > maxWidth) {
            scaleFactor = maxWidth / (1.0f * srcWidth);
        }
        float scaledHeight = srcHeight * scaleFactor;
        return scaledHeight > maxHeight ? scaleFactor * (maxHeight / scaledHeight) : scaleFactor;
    }

    /**
     * Each preference accessor uses the app's default SharedPreferences. With a null context,
     * getters return the default and setters write nothing. Setters use commit(), which writes
     * synchronously on the calling thread.
     */
    public static int getIntPreference(Context context, String key, int defaultVal) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getInt(key, defaultVal);
        }
        return defaultVal;
    }
    public static void setIntPreference(Context context, String key, int value) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putInt(key, value).commit();
        }
    }
    public static long getLongPreference(Context context, String key, long defaultVal) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getLong(key, defaultVal);
        }
        return defaultVal;
    }
    public static void setLongPreference(Context context, String key, long value) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putLong(key, value).commit();
        }
    }
    public static String getStringPreference(Context context, String key, String defaultVal) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getString(key, defaultVal);
        }
        return defaultVal;
    }
    public static void setStringPreference(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putString(key, value).commit();
        }
    }
    /**
     * There is no default parameter: returns 1.0f both when context is null and when the key is
     * absent.
     */
    public static float getFloatPreference(Context context, String key) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getFloat(key, 1.0f);
        }
        return 1.0f;
    }
    public static void setBooleanPreference(Context context, String key, boolean value) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            settings.edit().putBoolean(key, value).commit();
        }
    }
    /**
     * defaultVal is unboxed for getBoolean, so it must be non-null whenever context is non-null.
     * With a null context it is returned unchanged, null included.
     */
    public static Boolean getBooleanPreference(Context context, String key, Boolean defaultVal) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getBoolean(key, defaultVal);
        }
        return defaultVal;
    }
    /**
     * Throws IllegalAccessError rather than returning null when the string is missing or context
     * is null, since getResourceId yields 0 in both cases.
     */
    public static String getStringByName(Context context, String id) {
        int resId = getResourceId(context, id, 2);
        if (resId == 0) {
            throw new IllegalAccessError("res not found : " + id);
        }
        return context.getString(resId);
    }
    /**
     * Follows the same not-found rule as getStringByName; a null context also gives 0 here and
     * throws.
     */
    public static Drawable getDrawableByName(Context context, String id) {
        int resId = getResourceIdByType(context, id, resourceTypes[1]);
        if (resId == 0) {
            throw new IllegalAccessError("res not found : " + id);
        }
        return getDrawableById(context, resId);
    }
    /**
     * Uses the single-argument Resources.getDrawable, so no theme is applied to the drawable.
     */
    public static Drawable getDrawableById(Context context, int id) {
        return context.getResources().getDrawable(id);
    }
    /**
     * Sets resolved only when id itself exists in context; otherwise findResource looks up defId
     * and resolved stays false. Example: if id is missing and defId exists only in defContext, the
     * result is defContext with that id.
     */
    public static ResourceRef resolveResource(Context context, Context defContext, String id, String defId, int resType) {
        ResourceRef res;
        int resId = getResourceId(context, id, resType);
        if (resId != 0) {
            res = new ResourceRef(context, resId);
            res.resolved = true;
        } else {
            res = findResource(context, defContext, defId, resourceTypes[resType]);
        }
        return res;
    }
    /**
     * Tries defId in context first, then in defContext. If neither has it, the returned ref
     * carries resId 0, so reading it throws NotFoundException, which most typed getters catch.
     */
    private static ResourceRef findResource(Context context, Context defContext, String defId, String typeName) {
        ResourceRef res;
        int resId = getResourceIdByType(context, defId, typeName);
        if (resId != 0) {
            res = new ResourceRef(context, resId);
        } else {
            int defId2 = getResourceIdByType(defContext, defId, typeName);
            res = new ResourceRef(defContext, defId2);
        }
        return res;
    }
    /**
     * resType 9 selects type bool; returns false when no candidate resource exists.
     */
    public static boolean getBooleanRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 9);
        boolean ret = false;
        try {
            ret = res.context.getResources().getBoolean(res.resId);
        } catch (NotFoundException e) {
            // keep the default
        }
        return ret;
    }
    /**
     * Looks only in context, with no fallback name; a null context returns false because
     * getResourceId yields 0.
     */
    public static boolean getBoolean2(Context context, String id) {
        int res = getResourceId(context, id, 9);
        if (res == 0) {
            return false;
        }
        return context.getResources().getBoolean(res);
    }
    /**
     * Unlike the other getters, this does not catch NotFoundException, so a missing string with no
     * fallback throws to the caller.
     */
    public static String getStringRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 2);
        return res.context.getResources().getString(res.resId);
    }
    /**
     * Skips the requested name and resolves defName directly. Types 7 (array) and 8 (id) have no
     * case and give null. Values come back boxed, so callers cast them.
     */
    private static Object getResourceObject(Context context, Context defContext, String defName, int resType) {
        ResourceRef res = findResource(context, defContext, defName, resourceTypes[resType]);
        Object item = null;
        switch (resType) {
            case 0:
                item = res.context.getResources().getXml(res.resId);
                break;
            case 1:
                item = res.context.getResources().getDrawable(res.resId);
                break;
            case 2:
                item = res.context.getResources().getString(res.resId);
                break;
            case 3:
                item = res.context.getResources().getColor(res.resId);
                break;
            case 4:
                item = res.context.getResources().getDimension(res.resId);
                break;
            case 5:
                // A base and parent base of 1 return the fraction's raw value, so 50% gives 0.5.
                item = res.context.getResources().getFraction(res.resId, 1, 1);
                break;
            case 6:
                item = res.context.getResources().getInteger(res.resId);
                break;
            case 9:
                item = res.context.getResources().getBoolean(res.resId);
                break;
            case 10:
                item = res.context.getResources().getColorStateList(res.resId);
                break;
        }
        return item;
    }
    /**
     * Returns 0 when no candidate resource exists.
     */
    public static int getColorRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 3);
        int color = 0;
        try {
            color = res.context.getResources().getColor(res.resId);
        } catch (NotFoundException e) {
            // keep the default
        }
        return color;
    }
    /**
     * On NotFoundException it retries defId in defContext alone through getResourceObject; if that
     * also fails, the exception from that lookup reaches the caller.
     */
    public static float getFractionRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 5);
        float value = 0;
        try {
            value = res.context.getResources().getFraction(res.resId, 1, 1);
        } catch (NotFoundException e) {
            value = (Float) getResourceObject(defContext, defContext, defId, 5);
        }
        return value;
    }
    /**
     * Uses the same retry as getFractionRes; getDimension returns the value converted to pixels
     * for the current display metrics.
     */
    public static float getDimensionRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 4);
        float value = 0;
        try {
            value = res.context.getResources().getDimension(res.resId);
        } catch (NotFoundException e) {
            value = (Float) getResourceObject(defContext, defContext, defId, 4);
        }
        return value;
    }
    /**
     * Keeps the text after the last slash and drops everything from the last dot onward. For
     * example, dir/sub/icon.png gives icon and archive.tar.gz gives archive.tar. Text with no
     * slash or dot comes back as is, and null returns null.
     */
    public static String stripPathAndExtension(String url) {
        if (url != null) {
            int index = url.lastIndexOf('/');
            url = url.substring(index + 1);
            index = url.lastIndexOf('.');
            if (index != -1) {
                url = url.substring(0, index);
            }
        }
        return url;
    }
    /**
     * Returns null when no candidate resource exists.
     */
    public static ColorStateList getColorStateListRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 10);
        ColorStateList color = null;
        try {
            color = res.context.getResources().getColorStateList(res.resId);
        } catch (NotFoundException e) {
            // keep the default
        }
        return color;
    }
    /**
     * Returns 0 when no candidate resource exists.
     */
    public static int getIntegerRes(Context context, Context defContext, String id, String defId) {
        ResourceRef res = resolveResource(context, defContext, id, defId, 6);
        int value = 0;
        try {
            value = res.context.getResources().getInteger(res.resId);
        } catch (NotFoundException e) {
            // keep the default
        }
        return value;
    }

    /**
     * Returns the smaller display side in portrait and the larger in landscape, whatever order
     * DisplayMetrics reports them in. For example, 1080 by 1920 gives 1080 in portrait and 1920 in
     * landscape. Any other orientation value returns widthPixels.
     */
    public static int getOrientedScreenWidth(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation) {
            return dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels;
        }
        if (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
            return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        }
        return dm.widthPixels;
    }

    // The key is stored encrypted; the value is a hex string of the AES-encrypted text.
    private static String getDecryptedStringPreference(Context context, String key, String defaultVal) {
        // If encryption fails, the plain key is used for the lookup.
        try {
            key = AesUtil.encrypt(cipherKey, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // context must be non-null here; unlike the public getters, there is no null check.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String value = settings.getString(key, null);
        if (value != null) {
            try {
                String password = cipherKey;
                // Each pair of hex digits becomes one byte, so 0aff gives 0x0a and 0xff. A
                // trailing odd digit is left out by the length/2 sizing.
                byte[] encrypted = new byte[value.length()/2];
                for (int i = 0; i < encrypted.length; i++) {
                    encrypted[i] = Integer.valueOf(value.substring(2 * i, 2 * i + 2), 16).byteValue();
                }

                // The cipherKey characters in the platform default charset form the key, and
                // Cipher.getInstance("AES") uses the provider's default mode and padding.
                byte[] raw = password.getBytes();
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                value = new String(decrypted);
            } catch (Exception e) {
                // On any decoding or decryption failure, the stored hex text is returned as it was
                // read.
                e.printStackTrace();
            }
        } else {
            value = defaultVal;
        }
        return value;
    }
    /**
     * Example for key night: reads the entry stored under the encrypted night_enable key,
     * defaulting to night_false, and returns true only when the decrypted text equals night_true.
     */
    public static boolean isFlagTrue(Context context, String key) {
        String value = getDecryptedStringPreference(context, key + "_enable", key + "_false");
        if (android.text.TextUtils.equals(value, key + "_true")) {
            return true;
        }
        return false;
    }
    /**
     * Names the preference whose boolean setFlagAndNotify flips.
     */
    public static String signalKey(String key) {
        return key + "_signal";
    }
    /**
     * Writes key_true or key_false, the form isFlagTrue compares against, under the encrypted
     * key_enable key. It then flips the boolean at signalKey(key), so that entry changes on every
     * call even when the flag does not. The flag is committed first, so code reacting to the
     * signal reads the new flag. A null context writes nothing.
     */
    public static void setFlagAndNotify(Context context, String key, boolean val) {
        if (context != null) {
            String enableKey = key + "_enable";
            String value = key + "_" + val;
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                enableKey = AesUtil.encrypt(cipherKey, enableKey);
                value = AesUtil.encrypt(cipherKey, value);
            } catch (Exception e) {
                // On encryption failure, either string may be stored in plain form.
                e.printStackTrace();
            }

            settings.edit().putString(enableKey, value).commit();

            String signal = signalKey(key);
            settings.edit().putBoolean(signal, !getBooleanPreference(context, signal, false)).commit();
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or equals one fixed value, the hex of System.nanoTime() * 1027
        // is used instead. That value is not stored, so it differs between calls.
        if (TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "9774d56d682e549c")) {
            deviceId = Long.toHexString(System.nanoTime() * 1027);
        }
        return deviceId;
    }
}
