/*
 * Builds its base menu around a new RayLayout.
 */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the outside arc-menu library's RayMenu: the items sit in one row (RayLayout) in
 * the order they were added.
 */
public class RayMenu extends BaseMenu {

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new RayLayout(context), false);
    }

    public RayLayout getRayLayout() {
        return (RayLayout) layout;
    }
}
