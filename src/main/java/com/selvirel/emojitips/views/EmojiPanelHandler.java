package com.selvirel.emojitips.views;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hi.emojikeyboard.DimenIds;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.ResourceUtils;
import ui.ViewHelper;

/**
 * Message 0 builds the panel on first load, and message 1 rebuilds it after a style change. Both
 * re-post themselves every 50 ms until catalog progress reaches the maximum.
 */
final class EmojiPanelHandler extends Handler {
    final EmojiPanel panel;

    EmojiPanelHandler(EmojiPanel emojiPanel) {
        panel = emojiPanel;
    }

    /**
     * A style that fails to load is replaced by its fallback only in EmojiCatalog.currentInstance
     * (StyleLoadThread), so the panel switches to that instance and polls it instead.
     */
    private void followFallback(EmojiCatalog polled) {
        EmojiCatalog current = EmojiCatalog.currentInstance;
        if (current != null && current != polled) {
            current.changeListener = panel;
            panel.catalog = current;
        }
    }

    @Override
    public final void handleMessage(final Message message) {
        EmojiCatalog emojiCatalog = panel.catalog;
        // A recycled panel has a null catalog, so pending messages become no-ops.
        if (emojiCatalog != null) {
            switch (message.what) {
                case 0:
                    // keep polling until the catalog has finished loading
                    if (EmojiCatalog.getMaxCount() != emojiCatalog.getProgress()) {
                        followFallback(emojiCatalog);
                        sendEmptyMessageDelayed(0, 50);
                        return;
                    }
                    removeMessages(0);
                    panel.catalog.align(panel.rowCount);
                    int headerHeight = panel.service.getResources().getDimensionPixelOffset(DimenIds.emoji_header_height);
                    int tabHeight = panel.service.getResources().getDimensionPixelOffset(DimenIds.emoji_tab_height);
                    int pageHeight = panel.callback.getPageHeight();
                    int minPageHeight = (headerHeight + tabHeight) * 2;
                    // The recycler gets the page height minus header and tab height, and that height
                    // is raised to at least twice their sum. For example, header 30 and tab 40 give
                    // a minimum page height of 140 and a recycler height of at least 70.
                    if (pageHeight < minPageHeight) {
                        pageHeight = minPageHeight;
                    }
                    int recyclerHeight = pageHeight - (headerHeight + tabHeight);
                    View emojiView = panel.panelView;
                    panel.container = panel.callback.getContainer();
                    panel.recyclerView = (RecyclerView) emojiView.findViewById(ViewIds.emoji_list_recycler_view);
                    panel.recyclerView.getLayoutParams().height = recyclerHeight;
                    panel.recyclerView.addOnScrollListener(new PageScrollListener(panel));
                    panel.smoothScroller = new EmojiSmoothScroller(panel, panel.recyclerView.getContext());
                    panel.adapter = new EmojiAdapter(panel.service, panel);
                    panel.recyclerView.setAdapter(panel.adapter);
                    panel.layoutManager = new GridLayoutManager(panel.service, panel.rowCount, GridLayoutManager.HORIZONTAL, false);
                    // Horizontal, so rowCount is the number of rows and sections run left to right.
                    panel.layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    panel.recyclerView.setLayoutManager(panel.layoutManager);
                    panel.buildHeaders();
                    panel.tabController = new EmojiTabController(emojiView, panel.recyclerView, panel);
                    ViewHelper.runOnLayout(panel.recyclerView, false, new DelayedRefreshRunnable(panel));
                    ViewHelper.runOnLayout(panel.recyclerView, false, new PaddingUpdateRunnable(panel));
                    // headerContainer must be assigned before layoutHeaders, which adds labels to
                    // it.
                    panel.headerContainer = (FrameLayout) emojiView.findViewById(ViewIds.emoji_header);
                    panel.layoutHeaders();
                    panel.skinContainer = (ViewGroup) emojiView.findViewById(ViewIds.emoji_skin_container);
                    // Requires the six skin view ids to be consecutive starting at emoji_skin_0.
                    for (int i = 0; i < 6; i++) {
                        AppCompatImageView skinView = (AppCompatImageView) emojiView.findViewById(ViewIds.emoji_skin_0 + i);
                        panel.skinViews[i] = skinView;
                        ViewCompat.setBackgroundTintList(skinView, ColorStateList.valueOf(EmojiPanel.skinToneColors[i]));
                        skinView.setOnClickListener(new SkinClickListener(panel, i));
                    }
                    panel.skinCurrent = emojiView.findViewById(ViewIds.emoji_skin_current);
                    panel.skinCurrent.setOnClickListener(new ToggleClickListener(panel));
                    panel.animateSkinTones(false, false);
                    panel.restoreSkinTint();
                    // ready must be true before applyTheme, which otherwise returns without
                    // theming.
                    panel.ready = true;
                    panel.applyTheme(panel.themeManager, true);
                    panel.scheduleIndicatorReset();
                    panel.clearSelection();
                    return;
                case 1:
                    if (EmojiCatalog.getMaxCount() != emojiCatalog.getProgress()) {
                        followFallback(emojiCatalog);
                        sendEmptyMessageDelayed(1, 50);
                        return;
                    }
                    removeMessages(1);
                    panel.catalog.align(panel.rowCount);
                    panel.ready = true;
                    panel.buildHeaders();
                    panel.layoutHeaders();
                    // Offsets are rebuilt before selectIndex reads section starts and ends for the
                    // new catalog.
                    panel.adapter.rebuildOffsets();
                    panel.applyTheme(panel.themeManager, false);
                    // Restores the last tab of this catalog, defaulting to 1. selectedIndex is -1
                    // here, so no old state is saved.
                    panel.selectIndex(ResourceUtils.getIntPreference(panel.service, panel.catalog.curTypeKey(), 1), true, true);
                    panel.scheduleIndicatorReset();
                    ViewHelper.runOnLayout(panel.container, true, new SelectionRefresher(panel));
                    panel.adapter.notifyDataSetChanged();
                    return;
                default:
                    return;
            }
        }
    }
}
