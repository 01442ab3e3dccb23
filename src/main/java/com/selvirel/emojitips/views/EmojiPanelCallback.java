/*
 * Hooks a host implements for tab selection and for press, repeat and release events.
 */
package com.selvirel.emojitips.views;

public interface EmojiPanelCallback {
    int getSelectedIndex(boolean active);

    void setSelectedIndex(int index);

    void onPressStart();

    void onRepeat();

    void onPressEnd();

    void onReset();
}
