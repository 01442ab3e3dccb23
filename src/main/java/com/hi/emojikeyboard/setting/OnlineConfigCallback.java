/*
 * Receives the fetched online config. It records the arrival time, runs the given callback
 * (UpdateChecker passes a ConfigApplier), and then unregisters the listener so later deliveries do
 * not run it again.
 */
package com.hi.emojikeyboard.setting;

import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class OnlineConfigCallback implements UmengOnlineConfigureListener {
    final Runnable callback;

    OnlineConfigCallback(Runnable runnable) {
        this.callback = runnable;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        UpdateChecker.lastConfigFetch = System.currentTimeMillis();
        this.callback.run();
        OnlineConfigAgent.getInstance().removeOnlineConfigListener();
    }
}
