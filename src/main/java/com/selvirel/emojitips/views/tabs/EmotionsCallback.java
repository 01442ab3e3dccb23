/*
 * Host calls available to pages: scroll range, container, showing or hiding emotions, tab
 * refreshes, page height and text commits.
 */
package com.selvirel.emojitips.views.tabs;

import android.view.ViewGroup;

public interface EmotionsCallback {
    void setScrollRange(int min, int max);

    ViewGroup getContainer();

    void showEmotions();

    void hideEmotions();

    void refreshTabs();

    void updateTabs();

    int getPageHeight();

    void commitText(String text);
}
