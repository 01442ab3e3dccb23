package com.capricorn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the outside arc-menu library's arc layout: a square of getSize() whose children are
 * spread evenly over the lower half circle around its centre, item 0 at the right.
 */
public class ArcLayout extends ViewGroup {
    private final int childSize;
    private final int radius;

    public ArcLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        childSize = (int) (40 * density);
        radius = (int) (90 * density);
    }

    public int getSize() {
        return 2 * radius + childSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(getSize(), getSize());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int center = getSize() / 2;
        for (int i = 0; i < count; i++) {
            double angle = count > 1 ? Math.PI * i / (count - 1) : Math.PI / 2;
            int x = center + (int) Math.round(radius * Math.cos(angle)) - childSize / 2;
            int y = center + (int) Math.round(radius * Math.sin(angle)) - childSize / 2;
            View child = getChildAt(i);
            child.layout(x, y, x + childSize, y + childSize);
        }
    }
}
