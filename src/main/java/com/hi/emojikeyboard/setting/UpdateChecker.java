/*
 * Static state for three tasks: fetching the online config, posting an update notification, and
 * posting a rate notification once. refreshOnlineConfig fetches at most every 12 hours and applies
 * the values through ConfigApplier, which then calls checkUpdate. checkUpdate notifies when the
 * UPDATE value names a newer version code of this app, or another package that is not installed.
 * It repeats a given value at most once a day. The timestamps are plain statics held in memory.
 */
package com.hi.emojikeyboard.setting;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.StringIds;
import com.hi.emojikeyboard.rate.NoRateActivity;
import com.hi.emojikeyboard.rate.RateActivity;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.NotifyActionActivity;
import com.selvirel.commonlib.OnlineConfigUtil;
import com.selvirel.commonlib.ResourceUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

public final class UpdateChecker {
    /**
     * Online key whose value ConfigApplier stores in liteRateLimit.
     */
    public static String liteRateKey = "RATE_LITE";
    /**
     * Keyboard opens needed before the rate notification when the app is not unlocked.
     */
    public static int liteRateLimit = 20;
    /**
     * Milliseconds of the last fetch request or delivery. At 0, the first refresh always fetches.
     */
    static long lastConfigFetch = 0;
    public static long lastUpdateCheck = 0;
    /**
     * The UPDATE value last notified. A different value skips the daily wait.
     */
    static String lastUpdateVersion = "";
    /**
     * Id of the last update notification, cancelled before the next one is posted.
     */
    public static int notificationId = 0;
    /**
     * Keys for the three feature flags ConfigApplier reads.
     */
    public static String onlineKeyA = "EEELLL";
    public static String onlineKeyB = "EEETTT";
    public static String onlineKeyC = "KKKTTT";
    public static String proRateKey = "RATE_PRO";
    public static int proRateLimit = 10;
    /**
     * Key whose value replaces AppConfig.emojiFontPackage.
     */
    public static String samsungFontKey = "SAMSUNG_FONT_PACK_NAME";
    public static String updateKey = "UPDATE";

    /**
     * Returns this app's version code, or 0 when its package info is not found. With 0, any
     * positive numeric UPDATE value counts as newer.
     */
    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void refreshOnlineConfig(Context context) {
        // Fetch the online config at most every 12 hours
        if (System.currentTimeMillis() - lastConfigFetch >= 43200000) {
            // The time is set before the request, so calls within 12 hours don't fetch again even
            // if no data arrives. OnlineConfigCallback sets it again on delivery.
            Runnable callback = new ConfigApplier(context);
            lastConfigFetch = System.currentTimeMillis();
            OnlineConfigAgent.getInstance().updateOnlineConfig(context);
            OnlineConfigAgent.getInstance().setDebugMode(false);
            // Online, the values are applied when the data arrives. Offline, they are applied at
            // once from what OnlineConfigUtil returns now, with the defaults for any missing key.
            if (AppMarketUtil.isNetworkAvailable(context)) {
                OnlineConfigAgent.getInstance().setOnlineConfigListener(new OnlineConfigCallback(callback));
            } else {
                callback.run();
            }
        }
    }

    static void checkUpdate(Context context) {
        // The value is either a newer version code of this app or the package name of another app
        String update = OnlineConfigUtil.getConfigString(context, updateKey, "").replace(" ", "");
        // A non-empty value is acted on once a day (86400000 ms) has passed since the last
        // notification, or at once when it differs from the value last notified.
        if (!TextUtils.isEmpty(update) && (System.currentTimeMillis() - lastUpdateCheck >= 86400000L || !TextUtils.equals(lastUpdateVersion, update))) {
            String packageName = null;
            // A digits-only value is a version code. With installed code 118, the value "120"
            // targets this app's own package, and "118" or less does nothing.
            if (TextUtils.isDigitsOnly(update)) {
                if (Integer.valueOf(update).intValue() > getVersionCode(context)) {
                    packageName = context.getPackageName();
                }
            } else if (update.length() > 0 && update.contains(".") && AppMarketUtil.getPackageContext(context, update) == null && !TextUtils.equals(update, context.getPackageName())) {
                packageName = update;
            }
            // Nothing is posted without Google Play, and lastUpdateCheck advances only when a
            // notification is posted.
            if (!TextUtils.isEmpty(packageName) && AppMarketUtil.isGooglePlayInstalled(context)) {
                Log.d("", "checkUpdate NetworkUtil.isInstallMarket");
                lastUpdateCheck = System.currentTimeMillis();
                NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the previous update notification, so only one is shown at a time.
                mgr.cancel(notificationId);
                // The random id serves as the notification id. Offset by 1, 2 and 3, it gives the
                // three PendingIntents distinct request codes, so none replaces another.
                int requestCode = (int) (Math.random() * Long.valueOf(System.currentTimeMillis()).intValue());
                // Both intents give NotifyActionActivity the type, the id and the action chosen,
                // but only the yes intent carries the package to open.
                Intent notifyYesIntent = new Intent(context, NotifyActionActivity.class).putExtra("EXTRA_TYPE", 1).putExtra("EXTRA_ID", requestCode).putExtra("EXTRA_ACTION", 2).putExtra("EXTRA_INFO", packageName);
                Intent notifyNoIntent = new Intent(context, NotifyActionActivity.class).putExtra("EXTRA_TYPE", 1).putExtra("EXTRA_ID", requestCode).putExtra("EXTRA_ACTION", 1);
                PendingIntent yesIntent = PendingIntent.getActivity(context, requestCode + 1, notifyYesIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // A tap on the notification body does the same as yes, under its own request code.
                PendingIntent openStoreIntent = PendingIntent.getActivity(context, requestCode + 2, notifyYesIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent noIntent = PendingIntent.getActivity(context, requestCode + 3, notifyNoIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder updateNotify = new NotificationCompat.Builder(context).setSmallIcon(DrawableIds.icon).setContentTitle(context.getString(StringIds.ime_name)).setContentText(context.getString(StringIds.update_notify)).setTicker(context.getString(StringIds.update_notify)).setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(StringIds.update_notify))).addAction(DrawableIds.kk_u_274c, context.getString(StringIds.update_notify_no), noIntent).addAction(DrawableIds.kk_u_2714, context.getString(StringIds.update_notify_yes), yesIntent).setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(openStoreIntent).setWhen(System.currentTimeMillis());
                // From Lollipop on, the full icon becomes the large icon and a separate small icon
                // is used. The icon drawable must be a BitmapDrawable for this cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    updateNotify.setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, DrawableIds.icon)).getBitmap());
                    updateNotify.setSmallIcon(DrawableIds.icon_small);
                }
                mgr.notify(requestCode, updateNotify.build());
                notificationId = requestCode;
                // Stored only after posting, so the same value waits a day before it is notified
                // again.
                lastUpdateVersion = update;
                Log.d("", "checkUpdate");
            }
        }
    }

    /**
     * Counts the keyboard's opens. Once they reach the rate limit (the pro one for an unlocked
     * user), the rate notification, id 1, is posted once: Rate opens this app's store page through
     * RateActivity, No goes to NoRateActivity. Without a store page (no network) a later open tries
     * again.
     */
    public static void checkRate(Context context) {
        // Once posted, opens are no longer counted, so no preference is written on later opens.
        if (ResourceUtils.getBooleanPreference(context, "KEY_RATE_NOTIFIED", false)) {
            return;
        }
        // The count is stored before the limit check, so each call adds one: with the lite limit
        // of 20, the notification goes out on the 20th open.
        int opens = ResourceUtils.getIntPreference(context, "KEY_KEYBOARD_OPENS", 0) + 1;
        ResourceUtils.setIntPreference(context, "KEY_KEYBOARD_OPENS", opens);
        if (opens < (AppConfig.isUnlocked() ? proRateLimit : liteRateLimit)) {
            return;
        }
        Intent storePage = AppMarketUtil.buildMarketIntent(context, null);
        if (storePage == null) {
            return;
        }
        // The flag is set only once a store intent exists.
        ResourceUtils.setBooleanPreference(context, "KEY_RATE_NOTIFIED", true);
        // Fixed request codes 1 and 2 with FLAG_CANCEL_CURRENT replace any earlier intents of the
        // same kind. A tap on the body acts like Rate.
        PendingIntent rateIntent = PendingIntent.getActivity(context, 1, new Intent(context, RateActivity.class).putExtra("JUMP_INTENT", storePage), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent noRateIntent = PendingIntent.getActivity(context, 2, new Intent(context, NoRateActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The app's name fills the rate message's format argument.
        String text = context.getString(StringIds.rate_notify, context.getString(StringIds.ime_name));
        NotificationCompat.Builder rateNotify = new NotificationCompat.Builder(context).setSmallIcon(DrawableIds.icon_small)
                .setContentTitle(context.getString(StringIds.ime_name)).setContentText(text).setTicker(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .addAction(DrawableIds.kk_u_274c, context.getString(StringIds.rate_notify_no), noRateIntent)
                .addAction(DrawableIds.kk_u_2714, context.getString(StringIds.rate_notify_yes), rateIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH).setContentIntent(rateIntent).setWhen(System.currentTimeMillis());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, rateNotify.build());
    }
}
