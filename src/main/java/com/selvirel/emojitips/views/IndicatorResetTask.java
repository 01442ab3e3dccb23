/*
 * A timer task that, on the timer's thread, clears the panel's refreshPending flag unless the tab
 * indicator is expanded; it also clears the flag when there is no tab controller.
 */
package com.selvirel.emojitips.views;

import java.util.TimerTask;

final class IndicatorResetTask extends TimerTask {
    final EmojiPanel owner;

    IndicatorResetTask(EmojiPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.tabController == null || !owner.tabController.isIndicatorActive()) {
            owner.refreshPending = false;
        }

    }
}
