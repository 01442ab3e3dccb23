/*
 * Places the floating preview image above an anchor view, centered on it horizontally, using both
 * views' measured sizes, and makes the preview fully opaque.
 */
package gif;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

final class StickerPreviewLayoutRunnable implements Runnable {
    final StickerPanel panel;
    final ImageView imageView;
    final int[] location;
    final View anchorView;

    StickerPreviewLayoutRunnable(final StickerPanel p, final ImageView v, final int[] loc, final View view) {
        panel = p;
        imageView = v;
        location = loc;
        anchorView = view;
    }

    @Override
    public final void run() {
        imageView.setAlpha(1.0f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // Puts the preview's bottom edge at the anchor's top.
        layoutParams.topMargin = location[1] - imageView.getHeight();
        int anchorWidth = anchorView.getWidth();
        int previewWidth = imageView.getWidth();
        // Example: an anchor at x 100 with width 80 and a preview 200 wide give leftMargin 100 -
        // (200 - 80) / 2 = 40.
        layoutParams.leftMargin = location[0] - (previewWidth - anchorWidth) / 2;
        imageView.setLayoutParams(layoutParams);
    }
}
