package gif;

import android.support.v7.widget.dt;
import android.util.Log;
import android.view.MotionEvent;

final class StickerTouchInterceptor implements dt {
    final StickerPanel panel;

    StickerTouchInterceptor(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean c(final MotionEvent event) {
        boolean b = true;
        // Returns true only when the gesture detector leaves the event unconsumed and
        // access$2900(panel) holds. Otherwise it returns false.
        if (!panel.gestureDetector.onTouchEvent(event) && StickerPanel.access$2900(panel)) {
            // On release in that state, access$3300 runs before the panel hides.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                StickerPanel.access$3300(panel);
                Log.d("", "checkup_onInterceptTouchEvent");
                panel.hidePanel();
            }
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public final void d(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Falls through on purpose. Release and cancel both hide the panel, but only
                // release also calls access$3300.
                StickerPanel.access$3300(panel);
                // falls through
            case MotionEvent.ACTION_CANCEL:
                Log.d("", "checkup_onTouchEvent");
                panel.hidePanel();
                return;
            case MotionEvent.ACTION_MOVE:
                // Moves pass the event to access$2800.
                StickerPanel.access$2800(panel, event);
                return;
            default:
                return;
        }
    }
}
