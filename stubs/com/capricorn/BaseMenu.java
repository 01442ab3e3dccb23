package com.capricorn;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the outside arc-menu library's menu view, the common base of ArcMenu and RayMenu:
 * it holds the item views in one layout, opens them out of the layout's centre with an animation
 * and reports item clicks to its listener.
 */
public abstract class BaseMenu extends FrameLayout {

    /** Told after an item's own click handler has run. */
    public interface OnItemClickListener {
        void onItemClick(View item);
    }

    final ViewGroup layout;
    /** ArcMenu keeps its items in reverse order: the last added is item 0. */
    private final boolean reversed;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
    OnItemClickListener listener;

    BaseMenu(Context context, AttributeSet attrs, ViewGroup layout, boolean reversed) {
        super(context, attrs);
        this.layout = layout;
        this.reversed = reversed;
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    /** Adds an item, closed until the menu opens. */
    public void addItem(View item, View.OnClickListener l) {
        item.setOnClickListener(new ItemClick(this, l));
        item.setScaleX(0f);
        item.setScaleY(0f);
        layout.addView(item, reversed ? 0 : layout.getChildCount());
    }

    public int getItemCount() {
        return layout.getChildCount();
    }

    public View getItemAt(int index) {
        return layout.getChildAt(index);
    }

    /** True while the items are moving. */
    public boolean isAnimating() {
        return animator.isRunning();
    }

    /** Opens the items out of the centre. */
    public void expand() {
        animator.start();
    }

    /** Stops any movement and leaves the items closed. */
    public void collapse() {
        animator.cancel();
        setOpenFraction(0f);
    }

    private void setOpenFraction(float f) {
        float cx = layout.getWidth() / 2f;
        float cy = layout.getHeight() / 2f;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View item = layout.getChildAt(i);
            item.setScaleX(f);
            item.setScaleY(f);
            item.setTranslationX((1f - f) * (cx - (item.getLeft() + item.getWidth() / 2f)));
            item.setTranslationY((1f - f) * (cy - (item.getTop() + item.getHeight() / 2f)));
        }
    }

    static final class ItemClick implements View.OnClickListener {
        final BaseMenu menu;
        final View.OnClickListener itemListener;

        ItemClick(BaseMenu menu, View.OnClickListener itemListener) {
            this.menu = menu;
            this.itemListener = itemListener;
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.onClick(v);
            }
            if (menu.listener != null) {
                menu.listener.onItemClick(v);
            }
        }
    }
}
