/*
 * Smooth scroller the panel uses to snap the sticker list. It moves more slowly than the default
 * and aligns the target item with the start edge.
 */
package gif;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

final class StickerSmoothScroller extends LinearSmoothScroller {
    final StickerPanel panel;

    StickerSmoothScroller(StickerPanel panel, Context c) {
        super(c);
        this.panel = panel;
    }

    @Override
    protected final float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: at density 2.0 each pixel takes 2.5 ms.
        return 5.0f / displayMetrics.density;
    }

    @Override
    public final PointF computeScrollVectorForPosition(final int targetPosition) {
        // The panel's layout manager supplies the scroll direction.
        return panel.layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected final int getVerticalSnapPreference() {
        // The target position aligns with the start edge.
        return SNAP_TO_START;
    }
}
