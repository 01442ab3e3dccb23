/*
 * Keeps the emoji list snapped to items and the selected section in sync with scrolling. While the
 * list moves, it maps the first visible position to a section and selects it unless a refresh is
 * pending, then updates the headers and records the direction. Once the list is idle, a partly
 * shown first item triggers a smooth scroll: back to that item after a leftward drag, or forward
 * to the first fully visible item otherwise.
 */
package com.selvirel.emojitips.views;

import android.support.v7.widget.RecyclerView;

final class PageScrollListener extends RecyclerView.OnScrollListener {
    final EmojiPanel panel;

    private boolean scrolledBack;

    PageScrollListener(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisibleItem = panel.layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = panel.layoutManager.findFirstCompletelyVisibleItemPosition();

            // No snap happens when the first item is already whole or when no item is fully
            // visible.
            if (firstVisibleItem != lastVisibleItem && lastVisibleItem != RecyclerView.NO_POSITION) {
                int targetItem = scrolledBack ? firstVisibleItem : lastVisibleItem;

                panel.smoothScroller.setTargetPosition(targetItem);
                panel.layoutManager.startSmoothScroll(panel.smoothScroller);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (panel.ready) {
            if (!panel.isRefreshPending()) {
                int firstVisibleItem = panel.layoutManager.findFirstVisibleItemPosition();
                int page = panel.adapter.findSectionIndex(firstVisibleItem);
                panel.selectIndex(page, false, false);
            }
            panel.updateHeaderPositions();
            scrolledBack = dx < 0;
        }
    }
}
