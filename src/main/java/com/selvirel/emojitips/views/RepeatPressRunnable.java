package com.selvirel.emojitips.views;

/**
 * Reposts itself every 50 ms while pressing is true; release takes the queued run off the handler.
 */
final class RepeatPressRunnable implements Runnable {
    final EmojiTabController tabStrip;

    RepeatPressRunnable(EmojiTabController emojiTabController) {
        this.tabStrip = emojiTabController;
    }

    @Override
    public final void run() {
        if (this.tabStrip.callback != null) {
            this.tabStrip.callback.onRepeat();
        }
        if (this.tabStrip.pressing) {
            this.tabStrip.handler.postDelayed(this, 50);
        }
    }
}
