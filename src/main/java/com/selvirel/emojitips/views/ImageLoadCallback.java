/*
 * Checks each finished ImageRequest from the adapter's dispatcher and prepares its drawable. A
 * result is dropped when the adapter is recycled, when the view is detached or not VISIBLE, when
 * its tag is null, or when a String tag names another path. A matching path is decoded and the
 * Drawable replaces the tag, and a matching Integer tag gets the resource drawable. A message then
 * hands the view to ImageLoadHandler, which sets the image only if the tag holds a Drawable.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import emoji.buffer.ResultListener;

final class ImageLoadCallback implements ResultListener {
    final Context context;
    final EmojiAdapter adapter;

    ImageLoadCallback(EmojiAdapter emojiAdapter, Context context) {
        this.adapter = emojiAdapter;
        this.context = context;
    }

    @Override
    public final void onResult(Object result) {
        ImageRequest request = (ImageRequest) result;
        if (this.adapter.catalog != null) {

            ImageView imageView = request.imageView;
            if (imageView != null && imageView.getParent() != null && imageView.getVisibility() == View.VISIBLE) {

                Object tag = imageView.getTag();
                if (tag != null) {
                    if (tag instanceof String) {
                        if (!TextUtils.equals((String) tag, request.path)) {
                            return;
                        }
                        imageView.setTag(this.adapter.loadBitmapDrawable(this.context, request.path));
                    } else if (tag instanceof Integer && ((Integer) tag).intValue() == request.resId
                            && request.context != null) {
                        imageView.setTag(ContextCompat.getDrawable(request.context, request.resId));
                    }
                    Message message = this.adapter.mHandler.obtainMessage(1);
                    message.obj = imageView;
                    this.adapter.mHandler.sendMessage(message);
                }
            }
        }
    }
}
