/*
 * Reads come straight from the preferences file. An update posts to the main thread and sends
 * every kept value as JSON to whichever single listener is set when the post runs.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the outside online-configuration service. There is no server: the values are the
 * ones kept on this machine, in the shared preferences file "online_config" (put there by whoever
 * plays the server, a test for instance). An update hands the kept values to the listener.
 */
public final class OnlineConfigAgent {
    public static final String PREFS_NAME = "online_config";
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    private static SharedPreferences values(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The kept value, or "" when there is none. */
    public String getConfigParams(Context context, String key) {
        return values(context).getString(key, "");
    }

    /** Delivers the kept values to the listener set by then, as a later answer would. */
    public void updateOnlineConfig(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengOnlineConfigureListener current = listener;
                if (current != null) {
                    current.onDataReceived(new JSONObject(values(context).getAll()));
                }
            }
        });
    }

    /** There is no server to log for. */
    public void setDebugMode(boolean debugMode) {
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void removeOnlineConfigListener() {
        this.listener = null;
    }
}
