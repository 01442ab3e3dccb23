/*
 * Runs the current catalog's refresh hook off the calling thread with the given text color, and
 * does nothing when no catalog exists. The base refresh is empty.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

final class ReloadThread extends Thread {
    final Context context;
    final int textColor;

    ReloadThread(Context context, int textColor) {
        this.context = context;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        if (EmojiCatalog.currentInstance != null) {
            EmojiCatalog.currentInstance.refresh(context, textColor);
        }
    }
}
