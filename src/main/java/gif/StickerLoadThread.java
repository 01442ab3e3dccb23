package gif;

import java.io.InputStream;

final class StickerLoadThread extends Thread {
    final StickerLoadRunnable loader;

    StickerLoadThread(StickerLoadRunnable loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // Drops pending frame messages from the previous decode. Message 0 sent after decoding
        // starts playback of the new one.
        loader.panel.handler.removeMessages(0);
        InputStream stream = loader.panel.appContext.getResources().openRawResource(loader.panel.gifResId);
        loader.panel.gifDecoder.decode(stream);
        loader.panel.handler.sendEmptyMessage(0);
    }
}
