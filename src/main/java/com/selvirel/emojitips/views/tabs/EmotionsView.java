/*
 * Ties a ViewPager of EmotionsPage objects to a row of tab TextViews and to the keyboard service.
 * init must run after inflation: it finds the child views, sizes the pager from the user's
 * keyboard height and installs the adapter. Selecting a page saves the tab index, hides the other
 * built pages, shows the chosen one and starts ProgressHandler. The view also serves as the
 * EmotionsCallback that pages use to reach the container, the page height and the editor. recycle
 * tears the pages down.
 */
package com.selvirel.emojitips.views.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hi.emojikeyboard.DimenIds;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.commonlib.views.CustomViewPager;

import theme.ThemeManager;
import ui.ViewHelper;

/**
 * Hosts the emotion pages (emoji, text faces, stickers) in a pager with one tab per page, and
 * commits what the pages pick into the editor of the keyboard service.
 */
public class EmotionsView extends LinearLayout implements EmotionsCallback, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The page tabs, in page order.
     */
    static final int[] TAB_IDS = {ViewIds.emotions_tab_emoji, ViewIds.emotions_tab_faces, ViewIds.emotions_tab_stickers};

    InputMethodService context;
    ThemeManager themeManager;
    /**
     * Entries stay null until that page is built; every loop here skips nulls, and the indexes
     * match TAB_IDS and tabs.
     */
    final EmotionsPage[] pages = new EmotionsPage[TAB_IDS.length];
    CustomViewPager viewPager;
    EmotionsPage currentPage;
    View progressLayout;
    ProgressBar progressBar;
    /**
     * Its what-0 messages drive the progress layer; recycle removes them.
     */
    final Handler progressHandler = new ProgressHandler(this);
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private int pageHeight;

    public EmotionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the view to the keyboard service and its theme; pages are built when the pager first
     * shows them.
     */
    public final void init(InputMethodService service, ThemeManager theme) {
        context = service;
        themeManager = theme;
        // Scales the default page height by the keyboard-height factor; for example, 200 px at 1.2
        // gives 240 px, truncated to an int.
        pageHeight = (int) (getResources().getDimensionPixelSize(DimenIds.emotions_page_height) * Setting.getKbHeight(service));
        viewPager = (CustomViewPager) findViewById(ViewIds.emotions_pager);
        // Fixes the pager's height to the same value that getPageHeight hands to the pages.
        viewPager.getLayoutParams().height = pageHeight;
        progressLayout = findViewById(ViewIds.emotions_progress);
        progressLayout.setOnTouchListener(new ConsumeTouchListener(this));
        progressBar = (ProgressBar) findViewById(ViewIds.emotions_progress_bar);
        // The order of TAB_IDS decides which tab maps to which page index.
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        viewPager.setAdapter(new EmotionsPagerAdapter(this));
        viewPager.addOnPageChangeListener(this);
        // Runs the shared theme path so that the tabs are coloured before the first display.
        onThemeChanged(theme);
    }

    /**
     * Passes a new theme to the tabs and to every page built so far.
     */
    public final void onThemeChanged(ThemeManager theme) {
        themeManager = theme;
        ColorStateList tabColors = theme.getColorStateList("emoji_tab");
        for (TextView tab : tabs) {
            tab.setTextColor(tabColors);
        }
        for (EmotionsPage page : pages) {
            if (page != null) {
                // true lets a page refresh its list for the new theme, as CyleNorPanel does with
                // notifyDataSetChanged.
                page.applyTheme(theme, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                // false jumps without a smooth scroll; when the item changes, onPageSelected does
                // the rest, and tapping the current tab triggers nothing.
                viewPager.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the page as the current tab, hides the others and shows it, with the progress layer
     * over it until it has loaded.
     */
    @Override
    public void onPageSelected(int position) {
        // Saved so that showEmotions can return to this tab later.
        ResourceUtils.setIntPreference(context, "KEY_CUR_TAB_ID", position);
        // May be null if the pager has not built this page yet; then nothing is shown and no
        // progress runs.
        currentPage = pages[position];
        for (EmotionsPage page : pages) {
            if (page != null && page != currentPage) {
                page.hide();
            }
        }
        updateTabIndicator();
        if (currentPage != null) {
            currentPage.show();
            progressLayout.setVisibility(View.VISIBLE);
            // Message 0 starts the ProgressHandler cycle, which recycle cancels.
            progressHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final void updateTabIndicator() {
        // Reads the pager's current item rather than a passed position, so tab taps and swipes
        // highlight the same way.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == current);
        }
    }

    /**
     * Shows the pages and, once laid out, selects the stored tab.
     */
    @Override
    public void showEmotions() {
        setVisibility(View.VISIBLE);
        // Selecting the stored tab is put off until the pager's layout pass.
        ViewHelper.runOnLayout(viewPager, true, new SelectTabRunnable(this));
    }

    @Override
    public void hideEmotions() {
        // Each built page gets hide() before the whole view goes away.
        hidePages();
        setVisibility(View.GONE);
    }

    public final void hidePages() {
        for (EmotionsPage page : pages) {
            if (page != null) {
                page.hide();
            }
        }
    }

    /**
     * Lets every page save its state and drop its views; the view is unusable afterwards.
     */
    public final void recycle() {
        // Drops queued progress messages so that the handler does not reach recycled pages.
        progressHandler.removeMessages(0);
        currentPage = null;
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] != null) {
                pages[i].recycle();
                // Clearing the slot makes the null checks elsewhere skip recycled pages.
                pages[i] = null;
            }
        }
    }

    @Override
    public void setScrollRange(int min, int max) {
    }

    @Override
    public void refreshTabs() {
    }

    @Override
    public void updateTabs() {
    }

    @Override
    public ViewGroup getContainer() {
        // Pages inflate their views against the pager, as CyleNorPanel and StickerPanel do through
        // getContainer().
        return viewPager;
    }

    /**
     * The height of a page in pixels: the keyboard height the user set, applied to the default.
     */
    @Override
    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Commits what a page picked (an emoji with its skin tone, a text face) to the editor.
     */
    @Override
    public void commitText(String text) {
        // Null when no editor is bound; the text is then dropped.
        InputConnection ic = context.getCurrentInputConnection();
        if (ic != null) {
            // A newCursorPosition of 1 places the cursor just after the committed text.
            ic.commitText(text, 1);
        }
    }
}
