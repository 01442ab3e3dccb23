/*
 * A ViewPager that can ignore touches inside a set rectangle and that swaps in its own scroller to
 * change how long page animations take. Both constructors install a SpeedScroller through
 * reflection on ViewPager's private scroller field, and setDoubleSpeed forwards to it. Both touch
 * handlers apply the same test, so a gesture inside the excluded rectangle is neither taken from
 * child views nor used for paging.
 */
package com.selvirel.commonlib.views;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * When false, both touch handlers return false and the pager never pages by touch.
     */
    private boolean scrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
        initScroller();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    private RectF swipeBounds = null;

    /**
     * Ignores swipes from the left edge to rightBound between topBound and bottomBound. Creates
     * the rectangle on the first call and reuses it on later calls.
     */
    public final void setTouchBounds(float topBound, float bottomBound, float rightBound) {
        if (swipeBounds == null) {
            swipeBounds = new RectF();
        }
        swipeBounds.set(0, topBound, rightBound, bottomBound);
    }

    /**
     * Stays null if the reflective setup fails, and then setDoubleSpeed does nothing.
     */
    private SpeedScroller scroller = null;

    private void initScroller() {
        // Any failure, such as the private fields not existing, is swallowed and the pager keeps
        // its stock scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Reuses ViewPager's own static interpolator, so only the duration differs from the
            // default animation.
            scroller = new SpeedScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no bounds set, every event passes this test.
        if (swipeBounds == null || !swipeBounds.contains(ev.getX(), ev.getY())) {
            if (scrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeBounds == null || !swipeBounds.contains(ev.getX(), ev.getY())) {
            if (scrollEnabled) {
                return super.onTouchEvent(ev);
            }
        }
        return false;
    }

    public final void setDoubleSpeed() {
        if (scroller != null) {
            scroller.setDoubleSpeed();
        }
    }

}
