/*
 * Applies drawables prepared by ImageLoadCallback. For message 1 it sets the ImageView's image
 * from the view's tag when that tag is a Drawable, and it ignores everything else. Because it is
 * built with no Looper, it delivers on the looper of the thread that created the adapter.
 */
package com.selvirel.emojitips.views;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageLoadHandler extends Handler {
    final EmojiAdapter adapter;

    ImageLoadHandler(EmojiAdapter emojiAdapter) {
        this.adapter = emojiAdapter;
    }

    @Override
    public final void dispatchMessage(Message message) {
        switch (message.what) {
            case 1:
                if (message.obj != null && (message.obj instanceof ImageView)) {
                    ImageView iv = (ImageView) message.obj;
                    Object tag = iv.getTag();
                    if (tag != null && (tag instanceof Drawable)) {
                        iv.setImageDrawable((Drawable) tag);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
