/*
 * Reads values by key from OnlineConfigAgent and falls back to the given default when a value is
 * null or empty.
 */
package com.selvirel.commonlib;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.onlineconfig.OnlineConfigAgent;

public final class OnlineConfigUtil {

    public static String updateKey = "UPDATE";

    public static int updateCount = 0;

    static long lastUpdateTime = 0;

    public static int getConfigInt(Context context, String key, int defaultValue) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        if (!TextUtils.isEmpty(value)) {
            try {
                // A non-numeric value such as "abc" prints a stack trace and returns the default;
                // "12" returns 12.
                defaultValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getConfigString(Context context, String key, String defaultValue) {
        String value = OnlineConfigAgent.getInstance().getConfigParams(context, key);
        if (!TextUtils.isEmpty(value)) {
            defaultValue = value;
        }
        return defaultValue;
    }
}
