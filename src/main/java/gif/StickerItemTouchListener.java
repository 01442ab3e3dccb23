/*
 * Touch listener for each sticker cell: it reports every press to the panel and returns false, so
 * the cell's click listener still gets the tap.
 */
package gif;

import android.view.MotionEvent;
import android.view.View;

final class StickerItemTouchListener implements View.OnTouchListener {

    final StickerPreviewHolder holder;
    final StickerPreviewAdapter adapter;

    StickerItemTouchListener(StickerPreviewHolder holder, StickerPreviewAdapter adap) {
        this.holder = holder;
        this.adapter = adap;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (holder.adapter.panel != null) {
            // The panel is told on every press.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.adapter.panel.onTouchDown();
            }
        }
        // Returning false leaves the event for the click listener.
        return false;
    }
}
