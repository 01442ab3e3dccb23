/*
 * Runs the keyboard as an input method service. onCreate loads the settings, builds the theme,
 * subscribes to its changes and publishes it in AppConfig and ThemeLoader. onCreateInputView
 * builds the emotion pages and the smiley strip with that theme. Each input start reapplies the
 * theme if the stored name has changed, and each finish hides the pages and stops the strip.
 * onDestroy recycles the views and the theme and withdraws the global reference.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.ThemeLoader;
import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ViewIds;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojikeyboard.setting.UpdateChecker;
import com.android.inputmethod.latin.suggestions.AnimateView;
import com.selvirel.emojitips.views.tabs.EmotionsView;

import theme.ThemeListener;
import theme.ThemeManager;

/**
 * The keyboard service. It loads the stored theme, publishes it as the current theme and shows the
 * emotion pages (emoji, text faces, stickers) as its input view.
 */
public class LatinIME extends InputMethodService implements ThemeListener {
    ThemeManager theme;
    EmotionsView emotionsView;
    AnimateView animateView;
    /** The theme name last applied, so a theme picked in the settings is applied on the next start. */
    private String themeName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are loaded first, because the theme name and the theme load below both read
        // them.
        Setting.load(this);
        theme = new ThemeManager(this, getApplicationContext());
        // The listener is registered before the first load, so theme changes can arrive while no
        // views exist yet; onThemeChanged checks for null for that reason.
        theme.addListener(this);
        // The name is read before loading, so it stays the one the service started with until
        // onStartInputView compares it.
        themeName = Setting.getThemeName(this);
        theme.loadThemeFromSettings();
        AppConfig.currentTheme = theme;
        ThemeLoader.setCurrentTheme(theme);
    }

    @Override
    public View onCreateInputView() {
        View inputView = getLayoutInflater().inflate(LayoutIds.input_view, null);
        emotionsView = (EmotionsView) inputView.findViewById(ViewIds.emotions_view);
        emotionsView.init(this, theme);
        animateView = (AnimateView) inputView.findViewById(ViewIds.smiley_strip);
        animateView.init(this);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // TextUtils.equals treats two nulls as equal. With a stored name "a" and settings now
        // holding "b", the name becomes "b" and the theme is refreshed once; the next start then
        // finds the two equal.
        if (!TextUtils.equals(themeName, Setting.getThemeName(this))) {
            themeName = Setting.getThemeName(this);
            theme.refreshTheme();
        }
        // emotionsView is not checked here because the framework calls onCreateInputView before it
        // starts the input view.
        emotionsView.showEmotions();
        animateView.setActive(true);
        UpdateChecker.checkRate(this);
    }

    /**
     * Shows the emotion pages again, on their stored tab.
     */
    public void showEmotions() {
        if (emotionsView != null) {
            emotionsView.showEmotions();
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        if (emotionsView != null) {
            emotionsView.hidePages();
        }
        if (animateView != null) {
            animateView.setActive(false);
        }
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onThemeChanged(ThemeManager themeManager) {
        if (emotionsView != null) {
            emotionsView.onThemeChanged(themeManager);
        }
        if (animateView != null) {
            animateView.updateIcons(themeManager);
        }
    }

    @Override
    public void onDestroy() {
        if (emotionsView != null) {
            emotionsView.recycle();
            emotionsView = null;
        }
        // The globals are cleared only while they still hold this service's theme, so a theme
        // published by a newer instance stays in place.
        if (AppConfig.currentTheme == theme) {
            AppConfig.currentTheme = null;
            ThemeLoader.setCurrentTheme(null);
        }
        // The theme is recycled after the globals are withdrawn, so along this path they never
        // point to a recycled theme.
        theme.recycle();
        super.onDestroy();
    }
}
