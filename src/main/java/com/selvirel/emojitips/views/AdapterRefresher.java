/*
 * Posted runnable that refreshes the panel's adapter when one exists and the panel view is either
 * null or attached.
 */
package com.selvirel.emojitips.views;

final class AdapterRefresher implements Runnable {
    final EmojiPanel panel;

    AdapterRefresher(EmojiPanel emojiPanel) {
        panel = emojiPanel;
    }

    @Override
    public final void run() {
        if ((panel.panelView == null || panel.panelView.getParent() != null) && panel.adapter != null) {
            panel.adapter.notifyDataSetChanged();
        }
    }
}
