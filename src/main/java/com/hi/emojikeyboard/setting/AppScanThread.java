/*
 * Background thread that asks the package manager for every installed package. It lets the
 * adapter's buildStyleItem turn each package name into a style item or null. The non-null items go
 * to an AppListUpdater posted on the adapter's handler, so the list is changed on that handler's
 * thread.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.LinkedList;

final class AppScanThread extends Thread {
    final EmojiStyleAdapter owner;

    AppScanThread(EmojiStyleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The context is read once, and the same one goes to the updater.
        Context context = owner.mContext;
        PackageManager packageManager = context.getPackageManager();
        LinkedList<EmojiStyleItem> installedItems = new LinkedList();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            EmojiStyleItem newItem = owner.buildStyleItem(context, packageInfo.packageName);
            if (newItem != null) {
                installedItems.add(newItem);
            }
        }
        owner.mHandler.post(new AppListUpdater(this, context, installedItems));
    }
}
