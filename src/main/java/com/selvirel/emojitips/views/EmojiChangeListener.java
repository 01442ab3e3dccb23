/*
 * Callback slot that getInstance stores on the catalog and recycle clears.
 */
package com.selvirel.emojitips.views;

public interface EmojiChangeListener {
    public void onEmojiChanged();
}
