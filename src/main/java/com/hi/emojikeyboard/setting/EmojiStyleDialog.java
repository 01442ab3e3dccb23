package com.hi.emojikeyboard.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.ListView;

public final class EmojiStyleDialog {
    /**
     * Shows the dialog at once.
     */
    public static AlertDialog createDialog(Context context) {
        return buildDialog(context, true);
    }

    /**
     * When show is false the dialog is built but not shown, and the caller has to show it.
     * Listeners are attached after create().
     */
    public static AlertDialog buildDialog(Context context, boolean show) {
        ListView styleListView = new ListView(context);
        EmojiStyleAdapter adapter = new EmojiStyleAdapter(context);
        styleListView.setAdapter(adapter);
        AlertDialog.Builder adb = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        adb.setView(styleListView);
        adb.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dlg = adb.create();
        if (show) {
            dlg.show();
        }
        // Dismissal recycles the adapter, which also interrupts its loader thread.
        dlg.setOnDismissListener(new StyleDialogDismissListener(adapter));
        styleListView.setOnItemClickListener(new StyleItemClickListener(adapter, context, dlg));
        return dlg;
    }
}
