/*
 * Touch listener on each pack row that reports every press to the panel through onTouchDown and
 * never consumes the event.
 */
package gif;

import android.view.MotionEvent;
import android.view.View;

final class StickerPackTouchListener implements View.OnTouchListener {
    final StickerPackHolder holder;
    final StickerPackAdapter adapter;

    StickerPackTouchListener(StickerPackHolder holder, StickerPackAdapter adap) {
        this.holder = holder;
        this.adapter = adap;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Returning false keeps the click listener working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The panel is reached through the holder's adapter when the touch happens.
            holder.adapter.panel.onTouchDown();
        }
        return false;
    }
}
