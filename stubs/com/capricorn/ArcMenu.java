package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the outside arc-menu library's ArcMenu: the items sit on a half circle below the
 * menu's centre (ArcLayout); the last added item is item 0.
 */
public class ArcMenu extends BaseMenu {

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs, new ArcLayout(context), true);
    }

    public ArcLayout getArcLayout() {
        return (ArcLayout) layout;
    }
}
