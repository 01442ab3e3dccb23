/*
 * Runnable that reselects the panel's current tab with the checked hint, once any tab has been
 * selected.
 */
package com.selvirel.emojitips.views;

final class SelectionRefresher implements Runnable {
    final EmojiPanel panel;

    SelectionRefresher(EmojiPanel emojiPanel) {
        panel = emojiPanel;
    }

    @Override
    public final void run() {
        if (panel.selectedIndex >= 0) {
            panel.tabController.selectTab(panel.selectedIndex, true);
        }
    }
}
