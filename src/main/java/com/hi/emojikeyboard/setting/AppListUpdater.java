/*
 * Runs on the adapter's handler after a package scan and merges the scanned styles with the
 * built-in ones into the adapter's list. One uninstalled entry is first built for each built-in
 * style name in AppConfig. Its display name and preview icon are looked up by resource name in the
 * owner's context. Scanned items that match a built-in entry by package name take its place. The
 * result is appended to the adapter's list, scanned items first, and the adapter is notified.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.PluginEmojiCatalog;

import java.util.LinkedList;
import java.util.List;

final class AppListUpdater implements Runnable {
    final Context context;
    final AppScanThread scanThread;
    final LinkedList scannedItems;

    AppListUpdater(AppScanThread scanThread, Context context, LinkedList scannedItems) {
        this.scanThread = scanThread;
        this.context = context;
        this.scannedItems = scannedItems;
    }

    @Override
    public final void run() {
        // recycle() drops the owner's context; a scan that ends after it updates nothing.
        if (this.scanThread.owner.mContext == null) {
            return;
        }
        List<EmojiStyleItem> availableItems = new LinkedList();
        for (String packageName : AppConfig.emojiStyleNames) {
            EmojiStyleItem item = new EmojiStyleItem(this.scanThread.owner);
            item.displayName = ResourceUtils.getStringByName(this.scanThread.owner.mContext, "emojistyle_" + packageName + "_displayName");
            // This combined package name is the only thing EmojiStyleItem.equals compares, so it
            // decides which scanned item matches which entry.
            item.packageName = PluginEmojiCatalog.getPluginPackage() + packageName;
            item.context = this.context;
            item.previewIconRes = ResourceUtils.getResourceIdByType(this.scanThread.owner.mContext, "emojistyle_" + packageName + "_preview_icon", "drawable");
            item.installed = false;
            availableItems.add(item);
        }
        // Installed styles take over the built-in entry's data and replace it in the list
        List<EmojiStyleItem> matchedItems = new LinkedList();
        // The raw list holds the EmojiStyleItem objects AppScanThread built.
        for (EmojiStyleItem scannedItem : (LinkedList<EmojiStyleItem>) this.scannedItems) {
            int index = availableItems.indexOf(scannedItem);
            if (index >= 0) {
                EmojiStyleItem keepItem = availableItems.get(index);
                keepItem.context = scannedItem.context;
                keepItem.displayName = scannedItem.displayName;
                keepItem.previewIconRes = scannedItem.previewIconRes;
                keepItem.description = scannedItem.description;
                keepItem.installed = true;
                matchedItems.add(scannedItem);
            }
        }
        // Removal is done in a second pass so availableItems is not changed while it is being
        // searched. remove() uses the package-name equality, so it drops the matching built-in
        // entry.
        for (EmojiStyleItem matchedItem : matchedItems) {
            availableItems.remove(matchedItem);
        }
        // styleItems is appended to, not cleared, so a second run would add the entries again.
        this.scanThread.owner.styleItems.addAll(this.scannedItems);
        this.scanThread.owner.styleItems.addAll(availableItems);
        this.scanThread.owner.notifyDataSetChanged();
    }
}
