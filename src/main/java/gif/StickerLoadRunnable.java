/*
 * Starts a fresh GIF load: it sets abort on the current decoder, installs a new decoder on the
 * panel and starts a StickerLoadThread that decodes into it.
 */
package gif;

final class StickerLoadRunnable implements Runnable {
    final StickerPanel panel;

    StickerLoadRunnable(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        GifDecoder g = panel.gifDecoder;
        if (g != null) {
            g.abort = true;
        }

        // This must come before the thread is built, because the thread's constructor reads this
        // field.
        panel.gifDecoder = new GifDecoder();
        try {
            (new StickerLoadThread(this)).start();
        } catch (Exception e) {
        }
    }
}
