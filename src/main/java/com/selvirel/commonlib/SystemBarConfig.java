/*
 * Captures, at construction, an Activity's orientation, its smallest screen width and the status
 * and navigation bar sizes, so callers read fixed values instead of querying resources. The
 * navigation bar sizes are looked up only when hasNavBar judges a bar present; otherwise they stay
 * 0. Every field is final, so a configuration change such as a rotation needs a new instance to be
 * seen.
 */
package com.selvirel.commonlib;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Sizes and placement of the system bars, read from the platform's dimensions when built.
 */
public final class SystemBarConfig {
    private final boolean inPortrait;
    private final float smallestWidthDp;
    private final boolean hasNavigationBar;
    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;

    SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        this.inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Smallest width in dp; for example, 1080×1920 px at density 3.0 gives 1080 / 3 = 360 dp.
        this.smallestWidthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        this.statusBarHeight = getPlatformDimension(res, "status_bar_height");
        this.hasNavigationBar = hasNavBar(activity, res);
        // The dimension name follows the orientation captured above, so the height matches the
        // current rotation.
        this.navigationBarHeight = this.hasNavigationBar
                ? getPlatformDimension(res, inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
        this.navigationBarWidth = this.hasNavigationBar ? getPlatformDimension(res, "navigation_bar_width") : 0;
    }

    /**
     * The platform's own setting, which the property qemu.hw.mainkeys overrides: "1" means
     * hardware keys and no bar, "0" a bar.
     */
    private static boolean hasNavBar(Activity activity, Resources res) {
        if ("1".equals(SystemBarHelper.hwMainKeysProperty)) {
            return false;
        }
        if ("0".equals(SystemBarHelper.hwMainKeysProperty)) {
            return true;
        }
        // With no override from hwMainKeysProperty, the framework's config_showNavigationBar bool
        // decides; getIdentifier returns 0 when the platform does not define it.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            return res.getBoolean(id);
        }
        // Last fallback: a device without a permanent menu key is taken to show a bar.
        return !ViewConfiguration.get(activity).hasPermanentMenuKey();
    }

    private static int getPlatformDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // A dimension the platform lacks yields 0 instead of an exception.
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /** Phones turn the bar to the side in landscape; tablets (600 dp and up) keep it at the bottom. */
    public boolean isNavigationAtBottom() {
        // For example, a 360 dp phone in landscape reports false, while a 600 dp tablet reports
        // true in either orientation.
        return smallestWidthDp >= 600 || inPortrait;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }
}
