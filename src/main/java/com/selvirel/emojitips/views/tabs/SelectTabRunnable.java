package com.selvirel.emojitips.views.tabs;

import com.hi.emojikeyboard.DimenIds;
import com.selvirel.commonlib.ResourceUtils;

final class SelectTabRunnable implements Runnable {
    final EmotionsView view;

    SelectTabRunnable(EmotionsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int tabId = ResourceUtils.getIntPreference(view.context, "KEY_CUR_TAB_ID", 0);
        // A stored id outside TAB_IDS falls back to tab 0, so a stale preference cannot select a
        // missing page.
        if (tabId < 0 || tabId >= EmotionsView.TAB_IDS.length) {
            tabId = 0;
        }
        int prevTabId = view.viewPager.getCurrentItem();

        view.viewPager.setCurrentItem(tabId, false);

        if (prevTabId == tabId) {
            // setCurrentItem will only trigger callback when tab changed
            view.onPageSelected(prevTabId);
        }

        view.updateTabIndicator();

        // Swipes inside the bottom emoji_tab_height of the pager, across its full width, stay with
        // the page (its tab strip) instead of turning the page.
        float indicatorViewHeight = view.context.getResources().getDimension(DimenIds.emoji_tab_height);
        view.viewPager.setTouchBounds(view.viewPager.getHeight() - indicatorViewHeight,
                view.viewPager.getHeight(), view.viewPager.getWidth());
    }
}
