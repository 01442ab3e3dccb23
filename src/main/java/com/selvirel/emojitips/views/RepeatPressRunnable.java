package com.selvirel.emojitips.views;

/**
 * Reposts itself every 50 ms while pressing is true; release takes the queued run off the handler.
 */
final class RepeatPressRunnable implements Runnable {
    final EmojiTabController controller;

    RepeatPressRunnable(EmojiTabController emojiTabController) {
        this.controller = emojiTabController;
    }

    @Override
    public final void run() {
        if (this.controller.callback != null) {
            this.controller.callback.onRepeat();
        }
        if (this.controller.pressing) {
            this.controller.handler.postDelayed(this, 50);
        }
    }
}
