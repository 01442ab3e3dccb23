/*
 * Restores the emoji panel to its saved page once service and catalog exist, reading the int
 * preference under catalog.curTypeKey() and falling back to page 1.
 */
package com.selvirel.emojitips.views;

import com.selvirel.commonlib.ResourceUtils;

final class DelayedRefreshRunnable implements Runnable {
    final EmojiPanel panel;

    DelayedRefreshRunnable(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.service != null && panel.catalog != null) {
            int currentPage = ResourceUtils.getIntPreference(panel.service, panel.catalog.curTypeKey(), 1);
            panel.selectIndex(currentPage, true, true);
        }
    }
}
