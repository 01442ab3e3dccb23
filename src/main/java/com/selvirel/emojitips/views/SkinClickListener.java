/*
 * Applies the skin tone at skinIndex when clicked: it stores the matching suffix in the panel and
 * under KEY_EMOJI_SKIN_SUFFIX, restores the tint, then rebinds the grid and tabs so they show the
 * new tone.
 */
package com.selvirel.emojitips.views;

import android.view.View;

import com.selvirel.commonlib.ResourceUtils;

final class SkinClickListener implements View.OnClickListener {
    final EmojiPanel panel;
    final int skinIndex;

    SkinClickListener(EmojiPanel panel, final int skinIndex) {
        this.panel = panel;
        this.skinIndex = skinIndex;
    }

    @Override
    public void onClick(final View view) {
        panel.animateSkinTones(false, true);
        // skinIndex must be a valid index into skinToneSuffixes, or this throws
        // ArrayIndexOutOfBoundsException.
        panel.skinSuffix = EmojiPanel.skinToneSuffixes[skinIndex];
        ResourceUtils.setStringPreference(panel.service, "KEY_EMOJI_SKIN_SUFFIX", panel.skinSuffix);
        panel.restoreSkinTint();
        panel.adapter.notifyDataSetChanged();
        panel.refreshTabs();
    }
}
