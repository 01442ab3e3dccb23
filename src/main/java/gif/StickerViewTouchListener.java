/*
 * Reports every press on its view to the panel through onTouchDown and returns false, so the
 * view's own handling still runs.
 */
package gif;

import android.view.MotionEvent;
import android.view.View;

final class StickerViewTouchListener implements View.OnTouchListener {
    final StickerPanel panel;

    StickerViewTouchListener(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.onTouchDown();
        }
        return false;
    }
}
