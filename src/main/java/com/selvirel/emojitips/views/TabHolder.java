package com.selvirel.emojitips.views;

import android.widget.TextView;

/**
 * Per-tab state for EmojiPanel: a label, offsets and the touch start point.
 */
final class TabHolder {
    final EmojiPanel owner;
    public int offsetX;
    public int offsetY;
    TextView label;
    float startX;
    float startY;

    TabHolder(EmojiPanel owner) {
        this.owner = owner;
    }
}
