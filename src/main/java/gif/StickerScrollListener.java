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
            int firstVisible = panel.layoutManager.findFirstVisibleItemPosition();
            int firstComplete = panel.layoutManager.findFirstCompletelyVisibleItemPosition();
            // No snap when both positions match or there is no second.
            if (firstVisible != firstComplete && firstComplete != RecyclerView.NO_POSITION) {
                int targetPos = this.scrollingUp ? firstVisible : firstComplete;
                Log.d("StickerView", "onScrollStateChanged snap... targetPos=" + targetPos + ", completelyVisiblePosition=" + firstComplete + " visiblePosition=" + firstVisible);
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
