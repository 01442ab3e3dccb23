/*
 * Reusable request carrying a target view with a bitmap path, or a resource id and a context.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.widget.ImageView;

final class ImageRequest {
    Context context;
    final EmojiAdapter adapter;
    ImageView imageView;
    int resId;
    String path;

    ImageRequest(EmojiAdapter emojiAdapter) {
        this.adapter = emojiAdapter;
    }
}
