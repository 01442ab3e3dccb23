package com.selvirel.emojitips.views;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.du;

/**
 * Snaps the list to a whole item once scrolling goes idle, and keeps the panel's page and
 * indicator in step while it moves.
 */
final class PageScrollListener extends du {
    final EmojiPanel panel;

    private boolean scrolledBack;

    PageScrollListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void aw(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisibleItem = panel.layoutManager.ez();
            int lastVisibleItem = panel.layoutManager.eA();

            // Equal positions mean there is nothing to snap between. scrolledBack picks the side
            // the user was last moving toward.
            if (firstVisibleItem != lastVisibleItem && lastVisibleItem != RecyclerView.NO_POSITION) {
                int targetItem = scrolledBack ? firstVisibleItem : lastVisibleItem;

                panel.smoothScroller.aD(targetItem);
                panel.layoutManager.a(panel.smoothScroller);
            }
        }
    }

    @Override
    public void c(RecyclerView recyclerView, int dx, int dy) {
        super.c(recyclerView, dx, dy);

        if (panel.host.isShowing()) {
            if (!panel.host.isScrollingToTab()) {
                int firstVisibleItem = panel.layoutManager.ez();
                int page = panel.adapter.getPageForPosition(firstVisibleItem);
                panel.scrollToPage(page, false);
            }
            panel.updatePageIndicator();
            // This is read when scrolling goes idle, so it holds the direction of the last
            // movement.
            scrolledBack = dx < 0;
        }
    }
}
