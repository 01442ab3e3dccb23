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

        // The content area leaves out the tab strip: the pager height minus emoji_tab_height, at
        // full width.
        float indicatorViewHeight = view.context.getResources().getDimension(DimenIds.emoji_tab_height);
        view.viewPager.setContentArea(view.viewPager.getHeight() - indicatorViewHeight,
                view.viewPager.getWidth(), view.viewPager.getHeight());
    }
}
