/*
 * A runnable that calls the panel's updateTabs, so that refresh can be posted to run later.
 */
package com.selvirel.emojitips.views;

final class UpdateRunnable implements Runnable {

    final EmojiPanel owner;

    UpdateRunnable(EmojiPanel owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.updateTabs();
    }
}
