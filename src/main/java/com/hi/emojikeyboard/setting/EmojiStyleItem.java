/*
 * One row of the emoji style list: the style's name, description, preview icon, package and
 * context, and whether it is installed.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.text.TextUtils;

final class EmojiStyleItem {
    String description;
    String displayName;
    int previewIconRes;
    String packageName;
    Context context;
    boolean installed;
    final EmojiStyleAdapter owner;

    EmojiStyleItem(EmojiStyleAdapter owner) {
        this.owner = owner;
        this.description = "";
        // New items start installed with an empty description, and AppListUpdater sets installed
        // to false for built-in entries.
        this.installed = true;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality is by package name only; this is what indexOf and remove rely on in
        // AppListUpdater.
        return TextUtils.equals(((EmojiStyleItem) obj).packageName, this.packageName);
    }
}
