/*
 * Runs the emoji page of an input method: a horizontally scrolling grid of emoji sections with a
 * tab strip, floating section headers and a skin tone picker. The constructor inflates the view
 * and queues message 0 to EmojiPanelHandler, which polls until the catalog has loaded, then builds
 * the recycler, adapter, layout manager, headers and tabs and sets ready. show() swaps in a new
 * catalog when the emoji style changes and queues message 1, which rebuilds against it.
 * selectIndex scrolls the grid to a remembered position per section, and updateHeaderPositions
 * places the headers over the sections on screen. Most fields are package-private state shared
 * with the handler and with listener classes.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.IntegerIds;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.StringIds;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.setting.Setting;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.tabs.EmotionsCallback;
import com.selvirel.emojitips.views.tabs.EmotionsPage;
import ui.ViewHelper;
import iap.IapPromptView;
import theme.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public final class EmojiPanel implements EmojiChangeListener, EmojiPanelCallback, EmotionsPage {

    /**
     * Loaded emoji data; show() replaces it on a style change, and recycle clears it.
     */
    EmojiCatalog catalog;
    EmotionsCallback callback;
    InputMethodService service;
    /**
     * Inflated with the callback's container as layout parent but not attached to it.
     */
    ViewGroup panelView;

    EmojiAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Holds one label per section, placed by margins in updateHeaderPositions.
     */
    FrameLayout headerContainer;
    /**
     * -1 means no tab has been selected yet. While it is -1, selectIndex skips saving the previous
     * tab's scroll state and applyTheme skips reselecting.
     */
    int selectedIndex = -1;
    EmojiTabController tabController;
    /**
     * The default of 5 is overwritten from resources in the constructor; it is the grid span,
     * which is the number of rows because the grid scrolls horizontally.
     */
    int rowCount = 5;
    Handler mHandler = new EmojiPanelHandler(this);
    /**
     * False until the handler finishes building the panel; applyTheme and show do nothing while it
     * is false, and show sets it false again during a style switch.
     */
    boolean ready = false;
    RecyclerView.SmoothScroller smoothScroller = null;
    GridLayoutManager layoutManager;
    private String emojiStyle;
    private ArrayList headers;
    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    /**
     * Index-aligned with skinViews and skinToneColors; restoreSkinTint matches skinSuffix against
     * these entries to find the current skin view.
     */
    static  final String[] skinToneSuffixes = new String[]{"", "1f3fb", "1f3fc", "1f3fd", "1f3fe", "1f3ff"};
    static int noIndex = -1;
    /**
     * Six views filled by the handler, one per entry of skinToneSuffixes.
     */
    AppCompatImageView[] skinViews = new AppCompatImageView[6];
    ViewGroup skinContainer = null;
    /**
     * Shows the current tone; it is hidden while the tone row is open.
     */
    View skinCurrent = null;
    ThemeManager themeManager;
    boolean skinVisible = false;
    String skinSuffix;
    /**
     * Background tints for the six skin views, in the same order as skinToneSuffixes.
     */
    static  final int[] skinToneColors = new int[]{-8147, -336708, -2049131, -4223128, -6593475, -10926791};
    /**
     * Set by onReset and scheduleIndicatorReset and read through isRefreshPending; volatile so
     * writes are visible across threads.
     */
    volatile boolean refreshPending = false;
    /**
     * Single timer for indicator resets. recycle cancels it, after which Timer.schedule throws
     * IllegalStateException, so scheduleIndicatorReset must not run after recycle.
     */
    final Timer indicatorTimer = new Timer();
    ViewGroup container;
    private IapPromptView iapPrompt;
    /**
     * Shared by every panel; it stays null if loading from assets failed, and then the next call
     * tries again.
     */
    private static Typeface cachedTypeface;
    final Rect visibleRect = new Rect();
    final Rect tempRect = new Rect();
    /**
     * show() compares these with the current unlock state and theme name to decide whether the
     * adapter needs a refresh.
     */
    boolean lastUnlocked = false;
    String lastThemeName = null;

    public EmojiPanel(InputMethodService inputMethodService, EmotionsCallback emotionsCallback, ThemeManager themeManager) {
        service = inputMethodService;
        this.themeManager = themeManager;
        skinSuffix = ResourceUtils.getStringPreference(inputMethodService, "KEY_EMOJI_SKIN_SUFFIX", "");
        rowCount = service.getResources().getInteger(IntegerIds.emoji_row_count);
        // The panel registers itself as the catalog's change listener, which is how onEmojiChanged
        // is reached.
        catalog = EmojiCatalog.getInstance(service, themeManager, this);
        emojiStyle = Setting.getEmojiStyle(inputMethodService);
        panelView = (ViewGroup) LayoutInflater.from(service).inflate(LayoutIds.emoji_view, emotionsCallback.getContainer(), false);
        // The message is queued on this thread's looper, so it is handled after the constructor
        // returns and sees callback already set by the next line.
        mHandler.sendEmptyMessage(0);
        callback = emotionsCallback;
    }

    /**
     * A width or height of 0 makes the getter use the drawable's intrinsic size.
     */
    public static Html.ImageGetter createImageGetter(Context context, int width, int height) {
        return new EmojiImageGetter(context, width, height);
    }

    /**
     * Switches to section tabIndex. When the tab changes, it saves the outgoing section's state;
     * when expectScroll is set, it scrolls the grid to a remembered position inside the new
     * section.
     */
    void selectIndex(int tabIndex, boolean checkedHint, boolean expectScroll) {
        // Any visible purchase prompt is hidden on every selection; the return value is not needed
        // here.
        dismissPrompt();
        // An index past the end becomes the last section, and a negative one becomes 1, not 0.
        // With 10 sections, 12 gives 9 and -3 gives 1.
        if (tabIndex > catalog.getSections().size() - 1) {
            tabIndex = catalog.getSections().size() - 1;
        } else if (tabIndex < 0) {
            tabIndex = 1;
        }
        if (selectedIndex != tabIndex) {
            tabController.selectTab(tabIndex, checkedHint);
            // selectedIndex still holds the outgoing section here, so saveScrollState stores its
            // position under its own key; this must happen before selectedIndex is updated at the
            // end.
            if (-1 != selectedIndex) {
                saveScrollState(tabIndex, expectScroll);
                persistRecents();
            }
        }
        if (expectScroll) {
            int position = adapter.getSectionStart(tabIndex);
            if (selectedIndex != tabIndex) {
                // Falls back to the section start when nothing is stored for this section.
                int savedPosition = ResourceUtils.getIntPreference(service, catalog.curPageKey(tabIndex), position);
                int sectionStart = adapter.getSectionStart(tabIndex);
                int sectionEnd = adapter.getSectionEnd(tabIndex);
                // Every section except the last pulls its upper bound back by (childCount -
                // rowCount). Example: section end 120, 35 children and rowCount 5 give a bound of
                // 90.
                if (tabIndex < catalog.getSections().size() - 1) {
                    sectionEnd -= recyclerView.getChildCount() - rowCount;
                }
                if (sectionEnd < sectionStart) {
                    sectionEnd = sectionStart;
                }

                // Clamps the saved position to the section: with start 40 and bound 90, saved 30
                // gives 40, 60 gives 60 and 100 gives 90.
                if (savedPosition < sectionStart) {
                    sectionEnd = sectionStart;
                } else if (savedPosition <= sectionEnd) {
                    sectionEnd = savedPosition;
                }
                position = sectionEnd;
            } else {
                // Reselecting the current tab stores the section start as its saved position, so
                // the jump goes to the start.
                ResourceUtils.setIntPreference(service, catalog.curPageKey(tabIndex), position);
            }
            // An offset of 0 puts the position at the leading edge of the grid.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        // Updated last so that the steps above can still see the previous selection.
        selectedIndex = tabIndex;
    }

    /**
     * Returns {top, left}, in that order: the image matrix's translate-Y (index 5) and translate-X
     * (index 2). With margin set, the top and left margins and padding are added; the layout
     * params must then be MarginLayoutParams. margin is unboxed, so it must not be null.
     */
    public static int[] computeImageOffset(ImageView imageView, Boolean margin) {
        int[] offset = new int[2];
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        offset[0] = (int) values[5];
        offset[1] = (int) values[2];
        if (margin) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            offset[0] = offset[0] + params.topMargin + imageView.getPaddingTop();
            offset[1] = offset[1] + params.leftMargin + imageView.getPaddingLeft();
        }
        return offset;
    }

    /**
     * Parses comma-separated hex code points. For example, "41,42" gives "AB". An
     * empty string or an empty piece, such as from a trailing comma, throws NumberFormatException.
     */
    public static String hexToEmojiString(String str) {
        String result;
        int comma = str.indexOf(',');
        StringBuilder sb = new StringBuilder();
        // With no comma, the whole string is one code point.
        if (-1 == comma) {
            result = sb.appendCodePoint(Integer.parseInt(str, 16)).toString();
        } else {
            int start = 0;
            // comma keeps the result of the last search, so the piece after the final comma is
            // still parsed before the loop stops. For "41,42,43": pieces [0,2), [3,5), then end -1
            // becomes length 8 for [6,8), and the loop exits.
            do {
                int end = str.indexOf(',', start);
                comma = end;
                if (end == -1) {
                    end = str.length();
                }
                String substring = str.substring(start, end);
                start = end + 1;
                // Code points above 0xFFFF are appended as surrogate pairs; an out-of-range value
                // throws IllegalArgumentException.
                sb.appendCodePoint(Integer.parseInt(substring, 16));
            } while (comma != -1);
            result = sb.toString();
        }
        return result;
    }

    /**
     * Loads the asset font once and shares it; it returns null when loading failed, so callers
     * must handle null.
     */
    public static Typeface getTypeface(Context context) {
        if (cachedTypeface == null) {
            try {
                cachedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/hiemoji.ttf");
            } catch (Exception e) {
            }
        }
        return cachedTypeface;
    }

    /**
     * Always writes newIndex as the current section. When expectScroll is set, it also stores a
     * first-visible position for the section still held in selectedIndex, which selectIndex reads
     * back through curPageKey.
     */
    private void saveScrollState(int newIndex, boolean expectScroll) {
        ResourceUtils.setIntPreference(service, catalog.curTypeKey(), newIndex);
        if (expectScroll) {
            int position = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            // When the last visible position is the adapter's last item, the first completely
            // visible position is stored instead.
            if (lastVisible == adapter.getItemCount() - 1) {
                position = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            int sectionIndex = adapter.findSectionIndex(lastVisible);
            // When the last visible position lies in a later section, the stored position is
            // shifted back by (line - rowCount). Example: lastVisible 47, section start 40,
            // rowCount 5 gives offset 2. A negative offset moves it forward.
            if (selectedIndex < sectionIndex) {
                int line = lastVisible - adapter.getSectionStart(sectionIndex);
                int offset = line - rowCount;
                Log.d("EmojiRiver", "offset=" + offset);
                position -= offset;
            }
            ResourceUtils.setIntPreference(service, catalog.curPageKey(selectedIndex), position);
        }
    }

    /**
     * Returns true only when a prompt existed, was visible and is now hidden; selectEmoji uses
     * that result to let a tap only dismiss the prompt.
     */
    private boolean dismissPrompt() {
        if (iapPrompt == null || iapPrompt.getVisibility() != ViewGroup.VISIBLE) {
            return false;
        }
        iapPrompt.hidePrompt();
        return true;
    }

    private void persistRecents() {
        catalog.saveRecents(service);
    }

    /**
     * One SectionHeader per section, in section order, so header, tab and section indices line up.
     */
    final void buildHeaders() {
        headers = new ArrayList(catalog.getSections().size());
        for (int i = 0; i < catalog.getSections().size(); i++) {
            EmojiCategory category = (EmojiCategory) catalog.getSections().get(i);
            SectionHeader holder = new SectionHeader(this);
            headers.add(holder);
            holder.titleId = ResourceUtils.getResourceIdByType(service, category.titleKey, "string");
            holder.subtitleId = ResourceUtils.getResourceIdByType(service, category.subtitle, "string");
        }
    }

    /**
     * Recreates a hidden label per header in headerContainer, measures its text, then runs an
     * UpdateRunnable on the recycler's next layout.
     */
    final void layoutHeaders() {

        // Removes labels from an earlier call, so a rebuild after a style change does not stack
        // duplicates; the new labels get the same id on creation.
        ResourceUtils.removeViewsById(headerContainer, ViewIds.emoji_header);
        for (int i = 0; i < headers.size(); i++) {
            final SectionHeader holder = (SectionHeader) headers.get(i);
            holder.label = (TextView) LayoutInflater.from(service).inflate(LayoutIds.emoji_header, headerContainer, false);
            String scratch = service.getString(holder.titleId);
            // A subtitleId of 0 means no subtitle. Otherwise, separators already in the title are
            // swapped for the replacement string before the separator and subtitle are appended.
            if (holder.subtitleId != 0) {
                scratch = scratch.replace(service.getString(StringIds.emoji_header_and), service.getString(StringIds.emoji_header_replace_and)) + service.getString(StringIds.emoji_header_and) + service.getString(holder.subtitleId);
            }
            holder.label.setText(scratch);
            final Paint paint = holder.label.getPaint();
            // textWidth and textHeight (line height) are read later by updateHeaderPositions for
            // right-edge clamping and vertical centring.
            holder.textWidth = paint.measureText(scratch);
            final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            holder.textHeight = fontMetrics.bottom - fontMetrics.top;
            // Labels start hidden; updateHeaderPositions shows those whose sections are on screen.
            holder.label.setVisibility(View.GONE);
            holder.label.setId(ViewIds.emoji_header);
            headerContainer.addView(holder.label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ViewHelper.runOnLayout(recyclerView,false,new UpdateRunnable(this));
    }

    /**
     * Rebuilds the tab icons from each section's activeIconName tinted with the emoji_tab colours,
     * and recolours the headers and the adapter. It does nothing without a theme manager or before
     * ready.
     */
    @Override
    public final void applyTheme(ThemeManager themeManager, boolean updateAdapter) {
        if (themeManager != null && ready) {
            ColorStateList tabColors = themeManager.getColorStateList("emoji_tab");
            int textColor = themeManager.getInt("recent_input_tips_color");
            // Tabs are re-added one per header in section order, which keeps them index-aligned
            // with buildHeaders' list.
            tabController.resetTabs();
            for (int x = 0; x < headers.size(); x++) {
                SectionHeader holder = (SectionHeader) headers.get(x);
                EmojiCategory category = (EmojiCategory) catalog.getSections().get(x);
                holder.label.setTextColor(textColor);
                Drawable icon = ResourceUtils.getDrawableByName(service, category.activeIconName);
                tabController.addTab(EmojiTabController.tintStateList(icon, tabColors));
            }
            // Reselects the current tab on the rebuilt strip without the checked hint.
            if (selectedIndex != -1) {
                tabController.selectTab(selectedIndex, false);
            }
            adapter.setColor(themeManager.getColorStateList("key_text_color").getDefaultColor());
            adapter.notifyDataSetChanged();
            tabController.applyTheme(themeManager);
        }
    }

    final Context getContext() {
        return service;
    }

    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final void handleIntent(Intent intent) {
    }

    /**
     * Reports the section that holds the first visible item. With invert set, it also selects that
     * section without scrolling, so saveScrollState only records the current section.
     */
    @Override
    public final int getSelectedIndex(boolean invert) {
        int selectIndex = adapter.findSectionIndex(layoutManager.findFirstVisibleItemPosition());
        if (invert) {
            selectIndex(selectIndex, false, false);
        }
        return selectIndex;
    }

    /**
     * Commits the emoji at adapter position index. A tap that hides a visible prompt commits
     * nothing, and a locked item opens the purchase prompt instead.
     */
    public final void selectEmoji(int index, String path, String name) {
        if (!dismissPrompt()) {
            if (!AppConfig.previewMode && !AppConfig.isUnlocked()) {
                int sectionIndex = adapter.findSectionIndex(index);
                // The first section is never locked. Otherwise an item is locked when the trial
                // lock applies and the trial has expired, or when the extra-items lock applies and
                // the item lies past getItemSize within its section. Example: section offset 100
                // and item size 40 lock index 141 (41 > 40) but not 140.
                if (sectionIndex > 0 && (((AppConfig.lockOnTrialExpiry && AppConfig.isTrialExpired()) || (AppConfig.lockExtraItems && index - adapter.getRowOffsets()[sectionIndex] > adapter.getItemSize())))) {
                    boolean trialExpired = AppConfig.isTrialExpired();
                    if (iapPrompt == null) {
                        // Created on first need and reused afterwards.
                        iapPrompt = new IapPromptView(service, panelView);
                    }
                    iapPrompt.showPrompt("emoji", trialExpired);
                    return;
                }
            }
            // Preview mode commits without recording a recent; path is what gets committed, while
            // name is only stored with the recent.
            if (!AppConfig.previewMode) {
                catalog.addRecent(path, name);
            }
            callback.commitText(path);
        }
    }

    final void onItemTouchDown() {
        panelView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    /**
     * The delete button deletes once on press, then again on every repeat while held.
     */
    @Override
    public final void onPressStart() {
        service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
    }

    @Override
    public final void onRepeat() {
        onPressStart();
    }

    @Override
    public final void onPressEnd() {
    }

    /**
     * Scrolls to the section with the checked hint, then schedules the indicator reset, which also
     * sets refreshPending.
     */
    @Override
    public final void setSelectedIndex(int index) {
        selectIndex(index, true, true);
        scheduleIndicatorReset();
    }

    /**
     * Opens or closes the tone row by scaling each child to 1 or 0 about its right edge and
     * vertical centre.
     */
    final void animateSkinTones(final boolean open, boolean animate) {
        if (open) {
            skinCurrent.setVisibility(View.INVISIBLE);
        } else {
            skinCurrent.setVisibility(View.VISIBLE);
        }
        skinVisible = open;
        float f = 1.0f;
        if (!open) {
            f = 0.0f;
        }
        int count = skinContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = skinContainer.getChildAt(i);
            // Cancelling first stops an earlier animation from overriding the new state.
            child.animate().cancel();
            child.setPivotX((float) child.getWidth());
            child.setPivotY(((float) child.getHeight()) * 0.5f);
            // Staggered starts: with 6 children, opening waits 300, 250, ..., 50 ms, so the
            // highest index starts first, and closing waits 0, 50, ..., 250 ms.
            long delay = open ? (long) ((count * 50) - (i * 50)) : (long) (i * 50);
            // The last child, and every child when animate is false, is set at once without
            // animation.
            if (!animate || i == count - 1) {
                child.setScaleX(f);
                child.setScaleY(f);
            } else {
                child.animate().scaleX(f).setStartDelay(delay).setDuration(100);
                child.animate().scaleY(f).setStartDelay(delay).setDuration(100);
            }
        }
    }

    @Override
    public final View getView() {
        return panelView;
    }

    /**
     * Hiding the page only dismisses the prompt; scroll state is saved by selectIndex and recycle.
     */
    @Override
    public final void hide() {
        dismissPrompt();
    }

    public final void hideEmotions() {
        if (callback != null) {
            callback.hideEmotions();
        }

    }

    public final void refreshTabs() {
        if (callback != null) {
            callback.refreshTabs();
        }
    }

    public final void updateTabs() {
        if (callback != null) {
            callback.updateTabs();
        }
    }

    /**
     * Resets every header label to the theme's typeface. headers is null before the first build
     * and after recycle.
     */
    @Override
    public final void clearSelection() {
        if (themeManager != null && headers != null) {
            Iterator iterator = headers.iterator();
            while (iterator.hasNext()) {
                ((SectionHeader) iterator.next()).label.setTypeface(themeManager.getTypeface());
            }
        }
    }

    /**
     * The refresh is posted to the recycler's queue. AdapterRefresher checks the adapter again
     * when it runs, because recycle may have cleared it in the meantime.
     */
    @Override
    public final void onEmojiChanged() {
        if (adapter != null && recyclerView != null) {
            recyclerView.post(new AdapterRefresher(this));
        }
    }

    /**
     * Both getProgress and getMax report 0 once recycle has cleared the catalog.
     */
    @Override
    public final int getProgress() {
        return catalog == null ? 0 : catalog.getProgress();
    }

    @Override
    public final int getMax() {
        return catalog == null ? 0 : EmojiCatalog.getMaxCount();
    }

    @Override
    public final void recycle() {
        // saveScrollState and persistRecents read catalog, adapter and layoutManager, so they must
        // run before those fields are cleared. Before the first selection (load or style switch
        // not finished) there is nothing to save, as in selectIndex.
        if (-1 != selectedIndex) {
            saveScrollState(selectedIndex, true);
            persistRecents();
        }
        // No indicator reset can run after this point.
        indicatorTimer.cancel();
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        callback = null;
        container = null;
        if (iapPrompt != null) {
            iapPrompt.recycle();
            iapPrompt = null;
        }
        if (tabController != null) {
            tabController.recycle();
            tabController = null;
        }
        if (service != null) {
            service = null;
        }
        // The labels are released before the list is dropped.
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                ((SectionHeader) headers.get(i)).label = null;
            }
            headers.clear();
            headers = null;
        }
        catalog = null;

    }

    @Override
    public final void onReset() {
        refreshPending = true;
        resetScrollRange();
    }

    /**
     * Does nothing once the callback has been cleared by recycle.
     */
    public final void resetScrollRange() {
        if (callback != null) {
            callback.setScrollRange(-1, 0);
        }
    }


    /**
     * Copies the background tint of the skin view whose suffix matches the saved skinSuffix onto
     * skinCurrent. It prefers the support tint list and falls back to ViewCompat. If no suffix
     * matches, skinCurrent keeps its tint.
     */
    final void restoreSkinTint() {
        AppCompatImageView target = null;
        for (int i = 0; i < 6; i++) {
            if (TextUtils.equals(skinSuffix, skinToneSuffixes[i])) {
                target = skinViews[i];
            }
            if (target != null) {
                break;
            }
        }
        if (target != null) {
            ColorStateList selectTint = null;
            if (target.getSupportBackgroundTintList() != null) {
                selectTint = target.getSupportBackgroundTintList();
            } else {
                selectTint = ViewCompat.getBackgroundTintList(target);
            }
            if (selectTint != null) {
                ViewCompat.setBackgroundTintList(skinCurrent, selectTint);
            }
        }
    }

    final String getSkinSuffix() {
        return skinSuffix;
    }

    /**
     * Finds the range of sections covered by the visible items and hides headers outside it. Each
     * visible header goes at its section's first on-screen column, or the list's left edge, moved
     * left so that its text ends before the section's last on-screen column, and is centred
     * vertically. The tone controls then show only when exactly one section is visible.
     */
    final void updateHeaderPositions() {
        int pageVisibility;

        int firstIndex = layoutManager.findFirstVisibleItemPosition();
        int lastIndex = layoutManager.findLastVisibleItemPosition();
        // MAX_VALUE means the section has not been found yet.
        int start = Integer.MAX_VALUE;
        int end = Integer.MAX_VALUE;
        // offsets[i] is the first adapter position of section i; it is read alongside headers,
        // which has one entry per section.
        int[] offsets = adapter.getRowOffsets();
        int padding = adapter.getHorizontalPadding();
        int headerLeft = recyclerView.getLeft() + (padding * 2);
        int visible = 0;
        for (int i = 0; i < offsets.length; i++) {
            int idx = offsets[i];
            SectionHeader holder = (SectionHeader) headers.get(i);
            // Section i spans [offsets[i], offsets[i+1]), and the last section runs to the item
            // count.
            int to = adapter.getItemCount();
            if (i < offsets.length - 1) {
                to = offsets[i + 1];
            }
            if (start == Integer.MAX_VALUE && firstIndex >= idx && firstIndex < to) {
                start = i;
            }
            // If the first visible item was not matched earlier, start and end are both set to
            // this section. Example: offsets {0,40,80} with first 30 and last 55 give start 0 and
            // end 1, so header 2 is hidden.
            if (end == Integer.MAX_VALUE && lastIndex >= idx && lastIndex < to) {
                if (start == Integer.MAX_VALUE) {
                    start = i;
                    end = i;
                } else {
                    end = i;
                }
            }
            if (i < start || i > end) {
                holder.label.setVisibility(View.GONE);
            } else {
                visible++;
                holder.label.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.label.getLayoutParams();
                int startPos = headerLeft;
                // The child index of the section's first item is used only when that item is on
                // screen and is not the last visible child; otherwise the header stays at
                // headerLeft. Example: firstIndex 30 and a section starting at 40 give child 10.
                int semiPos = idx - firstIndex;
                if (semiPos >= 0 && semiPos < lastIndex - firstIndex) {
                    startPos = recyclerView.getChildAt(semiPos).getLeft() + (padding * 2);
                    if (startPos < headerLeft) {
                        startPos = headerLeft;
                    }
                }
                int endPos = Integer.MAX_VALUE;
                // The right edge of the section's last on-screen child, minus padding, limits the
                // header; with no such child there is no limit.
                int endOffset = (to - firstIndex) - 1;
                if (endOffset >= 0 && endOffset < lastIndex - firstIndex) {
                    endPos = recyclerView.getChildAt(endOffset).getLeft() + recyclerView.getChildAt(endOffset).getWidth() - (padding * 2);
                }
                // The header may move below headerLeft here, so it is pushed out as its section
                // leaves the screen.
                if (((float) startPos) + holder.textWidth > ((float) endPos)) {
                    startPos = (int) (((float) endPos) - holder.textWidth);
                }
                params.leftMargin = startPos;
                params.topMargin = (int) ((((float) headerContainer.getHeight()) - holder.textHeight) / 2.0f);
                holder.label.setLayoutParams(params);
            }
        }
        // Example: when only a section whose position is 0 fills the screen, or two sections are
        // visible, the tone controls are hidden.
        if (visible != 1 || start == Integer.MAX_VALUE || ((EmojiCategory) catalog.getSections().get(start)).position <= 0) {
            pageVisibility = View.INVISIBLE;
        } else {
            pageVisibility = View.VISIBLE;
        }
        // Acts only on a change: it closes the tone row at once, then sets both the row and the
        // current-tone view.
        if (pageVisibility != skinContainer.getVisibility()) {
            animateSkinTones(false, false);
            skinContainer.setVisibility(pageVisibility);
            skinCurrent.setVisibility(pageVisibility);
        }
    }

    public final boolean isRefreshPending() {
        return refreshPending;
    }

    /**
     * Each call schedules another task to run on the timer thread after 1000 ms; earlier tasks are
     * not cancelled.
     */
    final void scheduleIndicatorReset() {
        indicatorTimer.schedule(new IndicatorResetTask(this), 1000);
        refreshPending = true;
    }

    /**
     * On each show once ready, it checks the saved emoji style, the unlock state and the theme
     * name, then reloads the catalog on a style change or refreshes the adapter on an unlock or
     * theme change.
     */
    @Override
    public final void show() {
        if (ready) {
            InputMethodService service = this.service;
            ThemeManager theme = themeManager;
            if (tabController != null) {
                tabController.invalidate();
            }
            String style = Setting.getEmojiStyle(service);
            // A style that is not package-prefixed and has no package context is replaced by the
            // default style, and that choice is stored.
            if (!Setting.isPackagePrefixed(service, style) && AppMarketUtil.getPackageContext(service, style) == null) {
                style = Setting.getDefaultStyleKey(service);
                ResourceUtils.setStringPreference(service, "KEY_EMOJI_STYLE_NEW2", style);
            }
            boolean flag = false;
            // lastUnlocked starts false, so the first show after unlocking refreshes the adapter.
            if (lastUnlocked != AppConfig.isUnlocked()) {
                lastUnlocked = AppConfig.isUnlocked();
                flag = true;
            }
            if (!TextUtils.equals(emojiStyle, style)) {
                if (catalog != null) {
                    EmojiCatalog.recycleStyle(emojiStyle);
                    catalog = null;
                }
                emojiStyle = style;
                catalog = EmojiCatalog.getInstance(service, theme, this);
                // Cleared because catalog is already the new one, so saving now would store
                // old-style positions under the new keys. ready stays false until message 1
                // rebuilds the panel.
                selectedIndex = -1;
                ready = false;
                mHandler.sendEmptyMessage(1);
                // the adapter is refreshed once the new catalog has loaded
                flag = false;
            }
            String name = Setting.getThemeName(service);
            // On the first show, lastThemeName is null, so the theme is only recorded and does not
            // trigger a refresh.
            if (!TextUtils.equals(name, lastThemeName)) {
                if (lastThemeName != null) {
                    flag = true;
                }
                lastThemeName = name;
            }
            if (flag) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
