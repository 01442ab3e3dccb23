package gif;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

final class StickerScrollListener extends RecyclerView.OnScrollListener {
    final StickerPanel panel;
    private boolean scrollingUp;

    StickerScrollListener(StickerPanel p) {
        panel = p;
    }

    @Override
    public final void onScrollStateChanged(final RecyclerView view, final int state) {
        // Once the list is idle, it snaps to one of the two positions from the layout manager,
        // chosen by the last scroll direction.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int topx = panel.layoutManager.findFirstVisibleItemPosition();
            int bottomx = panel.layoutManager.findFirstCompletelyVisibleItemPosition();
            // No snap when both positions match or there is no second.
            if (topx != bottomx && bottomx != RecyclerView.NO_POSITION) {
                int targetPos = this.scrollingUp ? topx : bottomx;
                Log.d("StickerView", "onScrollStateChanged snap... targetPos=" + targetPos + ", completelyVisiblePosition=" + bottomx + " visiblePosition=" + topx);
                panel.scroller.setTargetPosition(targetPos);
                panel.layoutManager.startSmoothScroll(panel.scroller);
            }
        }
    }

    @Override
    public final void onScrolled(final RecyclerView view, final int dx, final int dy) {
        super.onScrolled(view, dx, dy);
        // The list scrolls vertically: a negative dy sets the flag that picks the first position as
        // the snap target.
        scrollingUp = dy < 0;
    }
}
