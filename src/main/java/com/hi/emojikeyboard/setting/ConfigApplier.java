/*
 * Copies values from the online config into static AppConfig and UpdateChecker fields, then runs
 * the update check with the same context.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.text.TextUtils;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.OnlineConfigUtil;

final class ConfigApplier implements Runnable {
    final Context context;

    ConfigApplier(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // A flag is on only when its value is exactly "1". An absent key counts as "1" for the
        // first two flags, so they default to on, and as "0" for stickers, so that one defaults to
        // off.
        AppConfig.isTrialFeatureEnabled = TextUtils.equals("1", OnlineConfigUtil.getConfigString(this.context, UpdateChecker.onlineKeyA, "1"));
        AppConfig.isEmojiSearchEnabled = TextUtils.equals("1", OnlineConfigUtil.getConfigString(this.context, UpdateChecker.onlineKeyB, "1"));
        AppConfig.isStickerEnabled = TextUtils.equals("1", OnlineConfigUtil.getConfigString(this.context, UpdateChecker.onlineKeyC, "0"));
        // An absent key gives 20 opens for lite and 10 for pro.
        UpdateChecker.liteRateLimit = OnlineConfigUtil.getConfigInt(this.context, UpdateChecker.liteRateKey, 20);
        UpdateChecker.proRateLimit = OnlineConfigUtil.getConfigInt(this.context, UpdateChecker.proRateKey, 10);
        // An absent key keeps the current font package.
        AppConfig.emojiFontPackage = OnlineConfigUtil.getConfigString(this.context, UpdateChecker.samsungFontKey, AppConfig.emojiFontPackage);
        UpdateChecker.checkUpdate(this.context);
    }
}
