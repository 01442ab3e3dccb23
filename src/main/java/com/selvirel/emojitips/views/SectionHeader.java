package com.selvirel.emojitips.views;

import android.widget.TextView;

/**
 * Per-section header state for EmojiPanel: a label, offsets and the touch start point.
 */
final class SectionHeader {
    final EmojiPanel owner;
    public int offsetX;
    public int offsetY;
    TextView label;
    float startX;
    float startY;

    SectionHeader(EmojiPanel owner) {
        this.owner = owner;
    }
}
