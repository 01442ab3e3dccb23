/*
 * Handles a tap in the emoji style list. An item that is not installed opens its market page when
 * AppMarketUtil can build an intent. An installed item is stored as the style under
 * KEY_EMOJI_STYLE_NEW2 and checked. The dialog is dismissed in every case, which makes its dismiss
 * listener recycle the adapter.
 */
package com.hi.emojikeyboard.setting;

import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

final class StyleItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiStyleAdapter adapter;
    final Context context;
    final AlertDialog dialog;

    StyleItemClickListener(EmojiStyleAdapter emojiStyleAdapter, Context context, AlertDialog dialog) {
        this.adapter = emojiStyleAdapter;
        this.context = context;
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int idx, long itemId) {
        EmojiStyleItem item = this.adapter.getItemAt(idx);
        if (!item.installed) {
            Intent intent = AppMarketUtil.buildMarketIntent(this.context, item.packageName);
            if (intent == null) {
                this.dialog.dismiss();
            } else {
                this.context.startActivity(intent);
                this.dialog.dismiss();
            }
        } else {
            ResourceUtils.setStringPreference(this.context, "KEY_EMOJI_STYLE_NEW2", item.packageName);
            ((CheckedTextView) view.findViewById(ViewIds.emoji_style_checked_text)).setChecked(true);
            this.dialog.dismiss();
        }
    }
}
