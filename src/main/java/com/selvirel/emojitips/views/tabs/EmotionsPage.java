/*
 * Contract for each tab page: theming, intents, its view, show and hide, clearing selection,
 * recycling, and load progress reported as getProgress out of getMax.
 */
package com.selvirel.emojitips.views.tabs;

import android.content.Intent;
import android.view.View;

import theme.ThemeManager;

public interface EmotionsPage {
    void applyTheme(ThemeManager themeManager, boolean forceUpdate);

    void handleIntent(Intent intent);

    View getView();

    void hide();

    void show();

    void clearSelection();

    void recycle();

    int getProgress();

    int getMax();
}
