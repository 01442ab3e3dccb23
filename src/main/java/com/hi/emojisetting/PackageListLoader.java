/*
 * Fills the main activity's shared cache of installed package names once, then hands a copy of it
 * to a listener. A run that finds the cache empty queries the package manager and stores a key for
 * each non-empty package name. Later runs reuse the cache. All of this happens on whatever thread
 * runs this task.
 */
package com.hi.emojisetting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

final class PackageListLoader implements Runnable {
    final PackageUpdateListener callback;
    final MainActivity activity;
    final boolean forceRefresh;

    PackageListLoader(MainActivity activity, PackageUpdateListener callback, boolean forceRefresh) {
        this.activity = activity;
        this.callback = callback;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        final Context context = activity;
        final LinkedList<PackageKey> list;
        synchronized(activity.installedPackages) {
            if(activity.installedPackages.size() == 0) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> packages = pm.getInstalledPackages(0);
                activity.installedPackages.clear();
                for (PackageInfo pi : packages) {
                    if (!TextUtils.isEmpty(pi.packageName)) {
                        activity.installedPackages.add(new PackageKey(pi.packageName));
                    }
                }
            }
            // The copy is taken while the lock is held, and the callback is called only after the
            // lock is released.
            list = new LinkedList<>(activity.installedPackages);
        }
        callback.onPackagesUpdated(list, forceRefresh);
    }
}
