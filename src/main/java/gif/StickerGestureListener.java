package gif;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class StickerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final StickerPanel panel;

    StickerGestureListener(StickerPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void onLongPress(final MotionEvent event) {
        // A long press hands the event to showPreviewAt, the same call StickerTouchInterceptor makes
        // on moves.
        panel.showPreviewAt(event);
    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent e) {
        Log.d("", "checkup_onSingleTapUp");
        panel.hidePreview();
        // Returning true marks the tap consumed, which makes StickerTouchInterceptor.onInterceptTouchEvent return
        // false.
        return true;
    }
}
