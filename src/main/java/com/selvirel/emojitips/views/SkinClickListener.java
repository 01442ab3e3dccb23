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
        panel.showSkinPicker(false, true);
        // skinIndex must be a valid index into SKIN_SUFFIXES, or this throws
        // ArrayIndexOutOfBoundsException.
        panel.skinSuffix = EmojiPanel.SKIN_SUFFIXES[skinIndex];
        // Stored under KEY_EMOJI_SKIN_SUFFIX so the choice persists.
        ResourceUtils.setStringPreference(panel.context, "KEY_EMOJI_SKIN_SUFFIX", panel.skinSuffix);
        panel.updateSkinButton();
        panel.adapter.notifyDataSetChanged();
        panel.refreshPages();
    }
}
