/*
 * Sizes every child to a 40 dp square in one row with 8 dp gaps, so three children give 3*48+8 =
 * 152 dp of width.
 */
package com.capricorn;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the outside arc-menu library's ray layout: its children in one row, one item
 * size high.
 */
public class RayLayout extends ViewGroup {
    private final int childSize;
    private final int gap;

    public RayLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        childSize = (int) (40 * density);
        gap = (int) (8 * density);
    }

    /** The row's height: one item. */
    @Override
    public int getSuggestedMinimumHeight() {
        return childSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(getChildCount() * (childSize + gap) + gap, childSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int x = gap + i * (childSize + gap);
            getChildAt(i).layout(x, 0, x + childSize, childSize);
        }
    }
}
