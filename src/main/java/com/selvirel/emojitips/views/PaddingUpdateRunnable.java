package com.selvirel.emojitips.views;

final class PaddingUpdateRunnable implements Runnable {
    final EmojiPanel panel;

    PaddingUpdateRunnable(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // The visible cell count is the number of free items per section (see selectEmoji).
        panel.adapter.setItemSize(panel.layoutManager.findLastVisibleItemPosition() - panel.layoutManager.findFirstVisibleItemPosition());
    }
}
