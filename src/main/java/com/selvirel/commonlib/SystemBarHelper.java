/*
 * Manages status and navigation bar coloring for one Activity across Android versions. The
 * constructor decides translucency from theme attributes and window flags, builds a
 * SystemBarConfig from that, and below Lollipop adds hidden, semi-transparent overlay views to the
 * decor view where the bars sit. setStatusBarColor uses the window's own status bar color on
 * Lollipop and later, or tints the overlay below that; showStatusBar reveals the overlay.
 * onDestroy drops the Activity reference, after which setStatusBarColor on Lollipop and later only
 * stores the color.
 */
package com.selvirel.commonlib;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public final class SystemBarHelper {
    private final SystemBarConfig config;
    private int statusBarColor = 0;
    /**
     * Holds the qemu.hw.mainkeys system property, read once when the class loads; it is null below
     * KitKat or when reflection fails.
     */
    static String hwMainKeysProperty;

    private boolean statusBarShown;
    private boolean translucentStatus;

    private boolean translucentNavigation;
    private View statusBarView;
    private View navBarView;

    private Activity mActivity;

    public SystemBarHelper(Activity activity) {
        mActivity = activity;
        Window w = activity.getWindow();
        ViewGroup decorView = (ViewGroup) w.getDecorView();
        // Either the theme attributes or the window flags can turn translucency on; below KitKat
        // both stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray typedArray = activity.obtainStyledAttributes(new int[] { android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation });
            try {
                this.translucentStatus = typedArray.getBoolean(0, false);
                this.translucentNavigation = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }
            final WindowManager.LayoutParams winParams = w.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if ((winParams.flags & bits) != 0) {
                this.translucentStatus = true;
            }
            if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
                this.translucentNavigation = true;
            }
        }
        config = new SystemBarConfig(activity, translucentStatus, translucentNavigation);
        // Navigation translucency is dropped when config reports no navigation bar, so no overlay
        // is made for it; config itself was built with the earlier value.
        if (!config.hasNavigationBar()) {
            translucentNavigation = false;
        }
        // Overlays are made only below Lollipop; later versions color the bars through Window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (translucentStatus) {
                this.statusBarView = new View(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
                params.gravity = Gravity.TOP;
                // With the navigation bar on the side, the status overlay stops short of it by the
                // bar's width.
                if (translucentNavigation && !config.isNavigationAtBottom()) {
                    params.rightMargin = config.getNavigationBarWidth();
                }
                this.statusBarView.setLayoutParams(params);
                // An alpha of 0x99 is 153 of 255, about 60% opaque black; the view starts GONE
                // until showStatusBar.
                this.statusBarView.setBackgroundColor(0x99000000);
                this.statusBarView.setVisibility(View.GONE);
                decorView.addView(this.statusBarView);
            }
            if (translucentNavigation) {
                this.navBarView = new View(activity);
                FrameLayout.LayoutParams params;
                if (config.isNavigationAtBottom()) {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
                    params.gravity = Gravity.BOTTOM;
                }  else {
                    params = new FrameLayout.LayoutParams(config.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.RIGHT;
                }
                this.navBarView.setLayoutParams(params);
                this.navBarView.setBackgroundColor(0x99000000);
                this.navBarView.setVisibility(View.GONE);
                decorView.addView(this.navBarView);
            }
        }
    }

    // Reads the hidden system property via reflection.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Method get = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
                get.setAccessible(true);
                hwMainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable throwable) {
                hwMainKeysProperty = null;
            }
        }
    }

    public final void setStatusBarColor(int color) {
        this.statusBarColor = color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mActivity != null) {
                // Window.setStatusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared
                // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                Window window = mActivity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.setStatusBarColor(color);
                }
            }
        } else {
            // Below Lollipop, statusBarView exists exactly when translucentStatus is true, so this
            // check also keeps the next line from a null reference.
            if (!this.translucentStatus) {
                return;
            }
            this.statusBarView.setBackgroundColor(color);
        }
    }

    public final void onDestroy() {
        mActivity = null;
    }

    public final void showStatusBar() {
        // The overlay exists only below Lollipop with translucent status, so this does nothing
        // elsewhere; statusBarShown records the request either way.
        if (this.statusBarView != null) {
            this.statusBarShown = true;
            if (this.translucentStatus) {
                this.statusBarView.setVisibility(View.VISIBLE);
            }
        }
    }
}
