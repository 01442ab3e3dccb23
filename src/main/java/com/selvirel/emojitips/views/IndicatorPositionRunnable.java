/*
 * Measures the tab strip to lay out the ExpandingIndicatorShape. Its thickness is the first tab's
 * shorter side, capped by the diagonal of that tab's drawable. Its start and end centres are the
 * centres of the first and last tabs, measured from the game view's left edge. It then sets
 * layoutReady.
 */
package com.selvirel.emojitips.views;

import android.widget.ImageView;

final class IndicatorPositionRunnable implements Runnable {
    final EmojiTabController controller;

    IndicatorPositionRunnable(EmojiTabController emojiTabController) {
        this.controller = emojiTabController;
    }

    @Override
    public final void run() {
        ImageView tab = (ImageView) this.controller.mTabs.get(0);
        int thickness = tab.getWidth();
        int height = tab.getHeight();
        if (thickness >= height) {
            thickness = height;
        }
        tab.getGlobalVisibleRect(this.controller.viewRect);
        if (this.controller.gameView != null) {
            this.controller.gameView.getGlobalVisibleRect(this.controller.gameViewRect);
        }
        // Centres are measured from gameViewRect's left edge. With no game view, gameViewRect keeps
        // whatever it last held.
        int startCenter = (this.controller.viewRect.left - this.controller.gameViewRect.left) + (tab.getWidth() / 2);
        if (this.controller.mTabs != null) {
            ((ImageView) this.controller.mTabs.get(this.controller.mTabs.size() - 1)).getGlobalVisibleRect(this.controller.viewRect);
        }
        // The end centre adds half of the first tab's width to the last tab's left edge.
        int endCenter = (this.controller.viewRect.left - this.controller.gameViewRect.left) + (tab.getWidth() / 2);
        int w = tab.getDrawable().getIntrinsicWidth();
        int h = tab.getDrawable().getIntrinsicHeight();
        // For example, a 120 by 90 tab gives 90, and a 48 by 48 drawable has a diagonal of 67, so
        // the thickness becomes 67.
        int diagonal = (int) Math.sqrt((w * w) + (h * h));
        if (thickness >= diagonal) {
            thickness = diagonal;
        }
        if (this.controller.indicator != null) {
            ExpandingIndicatorShape eis = this.controller.indicator;
            eis.barThickness = thickness;
            eis.capBounds.set(0, 0, eis.barThickness, eis.barThickness);
            eis.startCenterX = startCenter;
            eis.endCenterX = endCenter;
            eis.layoutReady = true;
        }
    }
}
