/*
 * Calls the adapter's recycle() when the style dialog is dismissed, which interrupts its loader
 * thread and clears its items.
 */
package com.hi.emojikeyboard.setting;

import android.content.DialogInterface;

final class StyleDialogDismissListener implements DialogInterface.OnDismissListener {
    final EmojiStyleAdapter adapter;

    StyleDialogDismissListener(EmojiStyleAdapter emojiStyleAdapter) {
        this.adapter = emojiStyleAdapter;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        this.adapter.recycle();
    }
}
