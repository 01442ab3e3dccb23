/*
 * Runnable that keeps a panel reference and does nothing when run.
 */
package gif;

final class NoOpRunnable implements Runnable {
    final StickerPanel panel;

    NoOpRunnable(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
    }
}
