package com.selvirel.emojitips.views;

import android.view.ViewGroup;
import android.widget.FrameLayout;

final class PaddingUpdateRunnable implements Runnable {
    final EmojiPanel panel;

    PaddingUpdateRunnable(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.contentView != null && panel.host.getAnchor() != null) {
            // Only the first value from computePaddings is used. It becomes both the content's
            // right padding and the footer's right margin.
            int rightPadding = EmojiPanel.computePaddings(panel.host.getAnchor(), false)[0];
            ViewGroup.LayoutParams params;
            panel.contentView.setPadding(0, 0, rightPadding, 0);
            params = panel.footerView.getLayoutParams();
            ((FrameLayout.LayoutParams) params).rightMargin = rightPadding;
        }
        // This runs even without an anchor, so the visible count is always refreshed.
        panel.adapter.setVisibleCount(panel.layoutManager.eB() - panel.layoutManager.ez());
    }
}
