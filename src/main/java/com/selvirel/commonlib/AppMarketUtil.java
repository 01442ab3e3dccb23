/*
 * Helpers for sending the user to an app's Google Play page. They check connectivity, detect the
 * Play Store by trying to create its package context, and build a details intent that targets the
 * Play Store activity when one resolves.
 */
package com.selvirel.commonlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public final class AppMarketUtil {
    /**
     * check internet connection
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any listed network reports connected; a missing service or a
            // null list counts as offline.
            NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * check google play installed or not
     */
    public static boolean isGooglePlayInstalled(Context context) {
        Context vendingContext = getPackageContext(context, "com.android.vending");
        return vendingContext != null;
    }

    /**
     * @param context  The context to get the package's context
     * @param pkgname  The pkgname to get the package's context
     * @return         The context of the package, or null if it is not installed
     * Get package' context from its pkgname
     */
    public static Context getPackageContext(Context context, String pkgname) {
        Context pkgContext = null;
        try {
            // A package that isn't installed yields null after its stack trace is printed.
            pkgContext = context.createPackageContext(pkgname, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            pkgContext = null;
            e.printStackTrace();
        }
        return pkgContext;
    }

    public static Intent buildMarketIntent(Context context, String referrer) {
        if (!isNetworkAvailable(context)) {
            return null;
        }

        String pkg = referrer != null ? (referrer + '&' + "referrer" + '=' + "utm_source" + "%3D" + context.getPackageName()) : context.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        // Pins the intent to the Play Store's own activity if one resolves; otherwise the intent
        // stays implicit and any handler of the market scheme may open it.
        for (final ResolveInfo resolveInfo : activities) {
            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (TextUtils.equals(activityInfo.applicationInfo.packageName, "com.android.vending")) {
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name));
                break;
            }
        }
        return intent;
    }
}
