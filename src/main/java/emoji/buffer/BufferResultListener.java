/*
 * Finishes each buffered emoji on the dispatcher's pool threads. It writes the bitmap to its file,
 * removes the text from the cache and from the pending set, and notifies the change listener if
 * that text was waiting to be shown. When a redraw has completed and nothing is pending, it stores
 * the font state and frees the pool and cache. Otherwise it returns the bitmap to the width-keyed
 * pool so drawTextBitmap can reuse it.
 */
package emoji.buffer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.commonlib.FileObjectStore;
import com.selvirel.emojitips.views.EmojiChangeListener;

import java.util.LinkedList;
import java.util.List;

final class BufferResultListener implements ResultListener {
    final BufferedEmojiSystem owner;

    BufferResultListener(BufferedEmojiSystem owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        BufferEntry entry = (BufferEntry) result;
        if (entry != null) {
            BufferedEmojiSystem.saveBitmap(entry.bitmap, entry.filePath);
            Bitmap bitmap = null;
            if (owner.bitmapCache != null) {
                synchronized (owner.bitmapCache) {
                    // Removing the cache entry keeps the bitmap only in this local, which the else
                    // branch below hands to the pool.
                    bitmap = owner.bitmapCache.remove(entry.text);
                }
            }
            int queueLength = 0;
            // The removal and the size read share one lock, so queueLength is the count left after
            // this entry.
            synchronized (owner.pendingTexts) {
                owner.pendingTexts.remove(entry.text);
                queueLength = owner.pendingTexts.size();
            }
            if (TextUtils.equals(entry.text, owner.pendingText)) {
                EmojiChangeListener listener = owner.changeListener;
                if (listener != null) {
                    listener.onEmojiChanged();
                    // pendingText is cleared only when a listener was notified, so the text stays
                    // marked while no listener is set.
                    owner.pendingText = null;
                }
            }

            // bufferComplete is false while redrawAll is still submitting, so an empty queue in
            // the middle of a redraw does not end it early.
            if (owner.bufferComplete && queueLength == 0) {
                Log.d("EmojiStandardSystem", "use time=" +
                            (System.currentTimeMillis() - owner.mStartTime) / 1000.0f +
                        ", mShotBufferCount=" + owner.reusedCount);
                // Saving fontState here lets the next hasFontChanged see no change; redrawAll
                // deleted that file when it started.
                if (owner.mContext != null && owner.fontState != null) {
                    FileObjectStore.saveObject("emoji_fonts_last_state", owner.mContext,
                            owner.fontState);
                }

                owner.clearPool();
                owner.clearCache();
            } else {
                // reuse the bitmap memory
                if (bitmap != null) {
                    // The pool is keyed by bitmap width, the same key drawTextBitmap computes from
                    // the measured text.
                    synchronized (owner.bitmapPool) {
                        List<Bitmap> list = owner.bitmapPool.get(bitmap.getWidth());
                        if (list == null) {
                            list = new LinkedList<Bitmap>();
                            owner.bitmapPool.put(bitmap.getWidth(), list);
                        }

                        list.add(bitmap);
                    }
                }
            }
        }
    }
}
