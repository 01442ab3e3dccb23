/*
 * Drives the preview animation: each message with what 0 puts the decoder's next frame into the
 * preview image and posts itself again after that frame's delay. The loop ends when the preview
 * hides, the preview view or decoder is missing, or the decoder is not done.
 */
package gif;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.hi.emojikeyboard.ViewIds;

final class StickerHandler extends Handler {
    /**
     * Every message is ignored while this is null.
     */
    StickerPanel panel;

    @Override
    public final void handleMessage(final Message message) {
        if (panel == null) return;
        
        switch(message.what) {
            case 0:
                GifDecoder gifDecoder = panel.gifDecoder;
                // The loop stops once the preview no longer shows.
                if (!panel.isPreviewShowing()) {
                    return;
                }
                View view = panel.previewView;
                if (view != null && gifDecoder != null && gifDecoder.done) {
                    ImageView imageView = (ImageView) view.findViewById(ViewIds.sticker_preview);
                    Bitmap bitmap = gifDecoder.getNextBitmap();
                    imageView.setImageBitmap(bitmap);
                    long delay = gifDecoder.getNextDelay();
                    if (delay == 0) {
                        // A zero frame delay becomes 200 ms, so the loop keeps a steady pace
                        // instead of reposting at once.
                        delay = 200;
                    }
                    sendEmptyMessageDelayed(0, delay);
                    return;
                }
                break;
        }
    }
}
