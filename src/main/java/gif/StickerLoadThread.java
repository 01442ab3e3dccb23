package gif;

import java.io.InputStream;

final class StickerLoadThread extends Thread {
    final StickerLoadRunnable loader;
    // The decoder this load was started for; a later load replaces the panel's field.
    final GifDecoder decoder;

    StickerLoadThread(StickerLoadRunnable loader) {
        this.loader = loader;
        decoder = loader.panel.gifDecoder;
    }

    @Override
    public final void run() {
        // Drops pending frame messages from the previous decode. Message 0 sent after decoding
        // starts playback of the new one.
        loader.panel.handler.removeMessages(0);
        InputStream stream = loader.panel.packContext.getResources().openRawResource(loader.panel.gifResId);
        decoder.decode(stream);
        loader.panel.handler.sendEmptyMessage(0);
    }
}
