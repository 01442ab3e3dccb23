/*
 * A base activity that takes its status bar color from the theme's colorPrimaryDark. On KitKat
 * only, it makes the status bar translucent and paints that color behind it through
 * SystemBarHelper, and onDestroy releases the helper.
 */
package com.selvirel.commonlib;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

public class ColorAppCompatActivity extends AppCompatActivity {

    SystemBarHelper tintManager;

    int statusBarColor = Color.DKGRAY;

    boolean tintEnabled = true;

    TypedValue typedValue = new TypedValue();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources.Theme theme = getTheme();
        int colorPrimaryDark = ThemeAttrs.colorPrimaryDark;

        int defaultColor = statusBarColor;
        // If the attribute doesn't resolve, the field keeps its preset dark gray.
        if (theme.resolveAttribute(colorPrimaryDark, typedValue, true)) {
            statusBarColor = ContextCompat.getColor(this, typedValue.resourceId);
        } else {
            statusBarColor = defaultColor;
        }

        // This is an exact match on API 19, so no other version gets the translucent flag or the
        // helper, and tintManager stays null there.
        if (tintEnabled && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarHelper(ColorAppCompatActivity.this);
            tintManager.showStatusBar();
            tintManager.setStatusBarColor(statusBarColor);
        }
    }

    @Override
    protected void onDestroy() {
        if (tintManager != null) {
            tintManager.onDestroy();
            tintManager = null;
        }
        super.onDestroy();
    }
}
