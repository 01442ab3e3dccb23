/*
 * Runs the emoji panel's tab row. It creates tab icons and tracks which one is selected, draws a
 * circular indicator sprite in a GameView overlay, and sets up the delete button for repeated
 * presses. Touches on the tab strip go through a gesture detector and a listener that call
 * onTouchAction, which places the indicator in GameView coordinates and expands or collapses it.
 * resetTabs must run before addTab because the tab list starts as null, and recycle drops most of
 * the references the controller holds.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.ResourceUtils;
import emoji.drawable.TintStateListDrawable;
import theme.ThemeManager;

import java.util.ArrayList;

public final class EmojiTabController {
    private Context mContext;
    GridLayoutManager layoutManager;
    EmojiPanelCallback callback;
    RecyclerView.Adapter adapter;
    boolean initialized;
    /**
     * Scratch rectangles that onTouchAction and selectTab reuse for global visible bounds, so no
     * rectangle is allocated per event.
     */
    final Rect viewRect;
    final Rect gameViewRect;
    private LinearLayout tabLayout;
    /**
     * Shared by every tab: full size with weight 1, so all tabs take equal shares of the row.
     */
    LinearLayout.LayoutParams tabLayoutParams;
    ImageView deleteButton;
    GameView gameView;
    RecyclerView recyclerView;
    ExpandingIndicatorShape indicator;
    /**
     * Holds the tab ImageViews in the order they were added, and each tab's tag is its index here;
     * it stays null until resetTabs runs.
     */
    ArrayList mTabs;
    /**
     * A single-state set used both to look up the tint color and as the key of the selected entry
     * in tintStateList.
     */
    static int[] selectedStates = new int[]{android.R.attr.state_selected};
    /** The touch strip over the tabs; scrubbing maps its width onto the grid. */
    View tabStrip;
    /** True while the delete button is held; RepeatPressRunnable re-posts itself on handler meanwhile. */
    boolean pressing;
    /**
     * Bound to the main looper, so anything posted here, such as the delete button's repeat, runs
     * on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public EmojiTabController(View view, RecyclerView recyclerView, EmojiPanelCallback callback) {
        initialized = false;
        viewRect = new Rect();
        gameViewRect = new Rect();
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        mTabs = null;
        this.callback = callback;
        mContext = view.getContext();
        this.recyclerView = recyclerView;
        adapter = this.recyclerView.getAdapter();
        layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        tabLayout = (LinearLayout) view.findViewById(ViewIds.emoji_tabs);
        gameView = (GameView) view.findViewById(ViewIds.emoji_tab_game_view);
        // All sprites share the GameView's single Paint, so the antialiasing set here also applies
        // to the indicator.
        Paint paint = gameView.getPaint();
        paint.setAntiAlias(true);
        indicator = new ExpandingIndicatorShape();
        gameView.addSprite(indicator);
        final GestureDetector detector = new GestureDetector(mContext, new TabGestureListener(this));

        tabStrip = view.findViewById(ViewIds.emoji_tab_controler);
        tabStrip.setOnTouchListener(new TabTouchListener(this, detector));

        // The indicator can only be placed after the game view has been laid out, so placement
        // waits for layout.
        ui.ViewHelper.runOnLayout(gameView, false, new IndicatorPositionRunnable(this));
        deleteButton = (ImageView) view.findViewById(ViewIds.emoji_delete);
        RepeatPressRunnable repeatRunnable = new RepeatPressRunnable(this);
        deleteButton.setOnTouchListener(new PressTouchListener(this, repeatRunnable));
        deleteButton.setOnClickListener(new EmptyClickListener(this));

    }

    /**
     * Builds a drawable whose three entries all reuse the same drawable, each multiplied by the
     * list's color for that state, or by white when no color is set, which leaves the image
     * unchanged. The empty state set matches every state, so it goes last, because a
     * StateListDrawable uses the first entry that matches.
     */
    public static StateListDrawable tintStateList(Drawable drawable, ColorStateList stateList) {
        TintStateListDrawable stateListDrawable = new TintStateListDrawable();
        stateListDrawable.addStateWithFilter(ResourceUtils.pressedEnabledStates, drawable, new PorterDuffColorFilter(stateList.getColorForState(ResourceUtils.pressedEnabledStates, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        stateListDrawable.addStateWithFilter(selectedStates, drawable, new PorterDuffColorFilter(stateList.getColorForState(selectedStates, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        stateListDrawable.addStateWithFilter(ResourceUtils.emptyStates, drawable, new PorterDuffColorFilter(stateList.getColorForState(ResourceUtils.emptyStates, Color.WHITE), PorterDuff.Mode.MULTIPLY));
        return stateListDrawable;
    }

    final boolean onTouchAction(int action, View view, float startX) {
        // The touched view's offset inside the game view comes from the difference of their global
        // visible rectangles. For example, a view left of 200, a game view left of 50 and a width
        // of 100 give remapX 150 and an indicator center posX of 200.
        view.getGlobalVisibleRect(viewRect);
        gameView.getGlobalVisibleRect(gameViewRect);
        int remapX = viewRect.left - gameViewRect.left;
        int remapY = viewRect.top - gameViewRect.top;
        int posX = remapX + view.getWidth() / 2;
        int posY = remapY + view.getHeight() / 2;

        if (action == MotionEvent.ACTION_DOWN) {
            // startX is tested against the view's horizontal span in game-view coordinates; the
            // left edge is excluded and the right edge included.
            if (startX > remapX && startX <= remapX + view.getWidth()) {
                // A second down while the indicator is already active leaves it and its animation
                // alone but still claims the event.
                if (!indicator.active) {
                    indicator.setPos(posX, posY);
                    indicator.expandAnimator.start();
                    indicator.active = true;
                }
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Up always returns false, after collapsing the indicator at the view's center if it
            // was expanded.
            if (indicator.active) {
                indicator.setPos(posX, posY);
                indicator.active = false;
                indicator.expandAnimator.reverse();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Cancel only reports whether startX falls on the view, and the indicator keeps its
            // state.
            if (startX > remapX && startX <= remapX + view.getWidth()) {
                return true;
            }
        }

        return false;
    }

    final void performFeedback() {
        tabStrip.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public final void applyTheme(ThemeManager tm) {

        ColorStateList iconTint = tm.getColorStateList("emoji_btn");
        // The delete icon is tinted per state from the theme's emoji button colors, and the
        // indicator circle takes its fill from the shared paint.
        deleteButton.setImageDrawable(tintStateList(ContextCompat.getDrawable(mContext, DrawableIds.sym_keyboard_delete_holo_dark), iconTint));
        gameView.setColor(tm.getInt("emoji_circle_bg"));

    }

    public final void addTab(Drawable icon) {
        ImageView tabView = new ImageView(mContext);
        tabView.setId(ViewIds.emoji_tab);
        tabView.setScaleType(ImageView.ScaleType.CENTER);
        tabLayout.addView(tabView, tabLayoutParams);
        // The tag is the list size before the add, so it equals the tab's index in mTabs.
        tabView.setTag(mTabs.size());
        tabView.setEnabled(false);
        mTabs.add(tabView);
        tabView.setImageDrawable(icon);
    }


    public final void selectTab(int selectedTabIndex, boolean animate) {

        for (int count = 0; count < mTabs.size(); ++count) {

            // A value of -1 marks every tab selected; any other value selects only the tab at that
            // index and calls setSelected only on tabs whose state would change, so an index out
            // of range deselects all tabs.
            if (selectedTabIndex == -1) {
                ((ImageView) mTabs.get(count)).setSelected(true);
            } else if (((ImageView) mTabs.get(count)).isSelected() != (count == selectedTabIndex)) {
                ((ImageView) mTabs.get(count)).setSelected(count == selectedTabIndex);
            }
        }

        if (animate && selectedTabIndex >= 0 && selectedTabIndex < mTabs.size()) {

            ImageView selection = (ImageView) mTabs.get(selectedTabIndex);
            selection.getGlobalVisibleRect(viewRect);
            // A tab that is not laid out or not visible gives an empty rectangle, and then the
            // indicator stays where it was.
            if (viewRect.width() != 0 && viewRect.height() != 0) {
                gameView.getGlobalVisibleRect(gameViewRect);
                int viewPosX = viewRect.left - gameViewRect.left + selection.getWidth() / 2;
                int viewPosY = viewRect.top - gameViewRect.top + selection.getHeight() / 2;
                indicator.setPos(viewPosX, viewPosY);
            }

        }

        gameView.invalidate();
    }


    public final void invalidate() {
        if (gameView != null) {
            gameView.invalidate();
        }
    }

    /**
     * Drops the references to the game view, indicator, recycler view, adapter and callback and
     * empties the tab list; tabLayout, deleteButton and tabStrip are kept.
     */
    public final void recycle() {
        gameView = null;
        indicator = null;
        recyclerView = null;
        callback = null;
        layoutManager = null;
        adapter = null;
        if (mTabs != null) {
            mTabs.clear();
        }

    }

    public final void resetTabs() {
        mTabs = new ArrayList();
        // Removes the views that carry the tab id from tabLayout, leaving its other children in
        // place.
        ResourceUtils.removeViewsById(tabLayout, ViewIds.emoji_tab);
    }

    /**
     * False before the indicator has finished layout and after recycle.
     */
    public final boolean isIndicatorReady() {
        return indicator != null && indicator.layoutReady;
    }

    public final boolean isIndicatorActive() {
        return !isIndicatorReady() ? false : indicator.active;
    }

    public final ImageView getDeleteButton() {
        return deleteButton;
    }
}
