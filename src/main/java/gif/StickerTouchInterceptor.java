package gif;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;

final class StickerTouchInterceptor implements RecyclerView.OnItemTouchListener {
    final StickerPanel panel;

    StickerTouchInterceptor(StickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent event) {
        boolean b = true;
        // Returns true only when the gesture detector leaves the event unconsumed and
        // the preview shows. Otherwise it returns false.
        if (!panel.gestureDetector.onTouchEvent(event) && panel.isPreviewShowing()) {
            // On release in that state, onPreviewReleased runs before the preview hides.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                panel.onPreviewReleased();
                Log.d("", "checkup_onInterceptTouchEvent");
                panel.hidePreview();
            }
        } else {
            b = false;
        }
        return b;
    }

    @Override
    public final void onTouchEvent(final RecyclerView view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Falls through on purpose. Release and cancel both hide the preview, but only
                // release also calls onPreviewReleased.
                panel.onPreviewReleased();
                // falls through
            case MotionEvent.ACTION_CANCEL:
                Log.d("", "checkup_onTouchEvent");
                panel.hidePreview();
                return;
            case MotionEvent.ACTION_MOVE:
                // Moves pass the event to showPreviewAt.
                panel.showPreviewAt(event);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(final boolean disallow) {
    }
}
