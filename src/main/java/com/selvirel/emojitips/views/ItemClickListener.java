package com.selvirel.emojitips.views;

import android.text.TextUtils;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final EmojiViewHolder holder;
    final EmojiAdapter adapter;

    ItemClickListener(EmojiViewHolder emojiViewHolder, EmojiAdapter emojiAdapter) {
        this.holder = emojiViewHolder;
        this.adapter = emojiAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Only visible cells with non-empty text and code report a selection, so hidden empty
        // slots and a recycled adapter send nothing.
        if (this.holder.adapter.panel != null && view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(this.holder.text) && !TextUtils.isEmpty(this.holder.code)) {
            this.holder.adapter.panel.selectEmoji(this.holder.position, this.holder.text, this.holder.code);
        }
    }
}
