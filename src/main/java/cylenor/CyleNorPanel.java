/*
 * Builds the text-face page once, in its constructor. It inflates the layout against the
 * callback's container and sets up a horizontal grid whose span count is the emoji_row_count
 * integer. The adapter is created before TypeBar, which reads the adapter's rows. Group selection
 * from TypeBar or the restore task goes through selectType, which saves the group and either posts
 * a ScrollToPositionTask or just moves the highlight. onCyleNorClick passes a face on to
 * EmotionsCallback.commitText, and after recycle those taps are ignored.
 */
package cylenor;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hi.emojikeyboard.IntegerIds;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.tabs.EmotionsCallback;
import com.selvirel.emojitips.views.tabs.EmotionsPage;
import theme.ThemeManager;
import ui.ViewHelper;

/**
 * Text-face page of the keyboard: six groups of faces in a horizontal grid over a bar of group
 * buttons. A tapped face goes to the editor the way an emoji does; the last group is kept in
 * CYLENOR_KEY_CUR_TYPE and scrolled to after the first layout.
 */
public final class CyleNorPanel implements EmotionsPage {

    Context context;
    EmotionsCallback callback;
    View panelView;
    RecyclerView recyclerView;
    CyleNorAdapter adapter;
    GridLayoutManager layoutManager;
    CyleNorSmoothScroller scroller;
    TypeBar typeBar;
    /** Group the posted ScrollToPositionTask scrolls to; -1 = none. */
    int pendingPosition = -1;

    public CyleNorPanel(InputMethodService inputMethodService, EmotionsCallback emotionsCallback, ThemeManager themeManager) {
        context = inputMethodService;
        callback = emotionsCallback;
        panelView = LayoutInflater.from(inputMethodService).inflate(LayoutIds.cylenor_view, emotionsCallback.getContainer(), false);
        recyclerView = (RecyclerView) panelView.findViewById(ViewIds.cylenor_list);
        int rowCount = inputMethodService.getResources().getInteger(IntegerIds.emoji_row_count);
        // In a HORIZONTAL grid the span count is the number of rows, so faces fill each column top
        // to bottom and the list scrolls sideways.
        layoutManager = new GridLayoutManager(inputMethodService, rowCount, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This one scroller instance is reused for every jump that TypeBar.select starts.
        scroller = new CyleNorSmoothScroller(this, inputMethodService);
        adapter = new CyleNorAdapter(inputMethodService, this);
        // Must come after the adapter, because TypeBar creates one button per entry in
        // adapter.rows.
        typeBar = new TypeBar(this, (ViewGroup) panelView.findViewById(ViewIds.cylenor_type_bar));
        // the holders read the theme's colours from the first bind on
        applyTheme(themeManager, false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PanelScrollListener(this));
        // TypeBar watches the scroll state to clear its switching flag when the user drags.
        recyclerView.addOnScrollListener(typeBar);
        // The saved group is restored only once the list has been laid out.
        ViewHelper.runOnLayout(recyclerView, false, new RestoreTypeTask(this));
    }

    /**
     * Selects a group in the bar and keeps it as the last group. With scroll (a tap or the
     * restore) the list is scrolled to it by the posted ScrollToPositionTask; without, the bar
     * only follows the list.
     */
    final void selectType(int group, boolean scroll) {
        // Writes only on a change, so a bar following the scroll does not save the same group
        // again; for example, with 2 selected, selectType(2, false) writes nothing.
        if (group != typeBar.selected) {
            ResourceUtils.setIntPreference(context, "CYLENOR_KEY_CUR_TYPE", group);
        }
        if (scroll) {
            // The target reaches the posted task through pendingPosition, not through the task's
            // constructor.
            pendingPosition = group;
            recyclerView.post(new ScrollToPositionTask(this));
        } else {
            // Without scroll, only the highlight moves and the list stays where it is.
            typeBar.select(group, false);
        }
    }

    final void onCyleNorClick(String text) {
        // callback is null after recycle, so late taps are dropped.
        if (callback != null) {
            callback.commitText(text);
        }
    }

    final void onItemTouchDown() {
        panelView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    @Override
    public final void applyTheme(ThemeManager themeManager, boolean updateAdapter) {
        if (themeManager != null && adapter != null) {
            adapter.applyTheme(themeManager);
            typeBar.setTextColor(themeManager.getColorStateList("emoji_tab"));
            // The constructor passes false because the adapter is not attached yet; EmotionsView
            // passes true on a theme change so that bound holders rebind.
            if (updateAdapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
    }

    @Override
    public final View getView() {
        return panelView;
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void show() {
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final void recycle() {
        if (adapter != null) {
            // Clears the adapter's reference back to this panel.
            adapter.panel = null;
        }
        callback = null;
        context = null;
    }

    @Override
    public final int getProgress() {
        // Progress 1 of a maximum of 1: the page counts as fully loaded at once.
        return 1;
    }

    @Override
    public final int getMax() {
        return 1;
    }
}
