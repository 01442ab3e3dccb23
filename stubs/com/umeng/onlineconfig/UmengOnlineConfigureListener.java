/*
 * Called on the main thread with every kept value.
 */
package com.umeng.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for the outside online-configuration service: told when the values were updated.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
