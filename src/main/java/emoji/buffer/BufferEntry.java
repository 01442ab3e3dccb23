/*
 * Carries one drawn emoji bitmap with its text, code key and target file path from drawBuffer,
 * through the dispatcher, to BufferResultListener.
 */
package emoji.buffer;

import android.graphics.Bitmap;

final class BufferEntry {
    String cacheKey;
    String text;
    Bitmap bitmap;
    String filePath;
    final BufferedEmojiSystem owner;

    public BufferEntry(BufferedEmojiSystem owner, String key, String text, Bitmap bitmap, String filePath) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.text = text;
        this.cacheKey = key;
    }
}
