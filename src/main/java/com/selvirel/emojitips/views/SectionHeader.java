/*
 * Groups the header values of one EmojiPanel section; the owner writes these package or public
 * fields, and the holder keeps a reference back to it.
 */
package com.selvirel.emojitips.views;

import android.widget.TextView;

/**
 * Per-section header state for EmojiPanel: the title and subtitle string ids, the label and the
 * measured size of its text.
 */
final class SectionHeader {
    final EmojiPanel owner;
    public int titleId;
    public int subtitleId;
    TextView label;
    float textWidth;
    float textHeight;

    SectionHeader(EmojiPanel owner) {
        this.owner = owner;
    }
}
