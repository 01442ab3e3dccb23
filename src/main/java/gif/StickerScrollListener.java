package gif;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.du;
import android.util.Log;

final class StickerScrollListener extends du {
    final StickerPanel panel;
    private boolean scrollingUp;

    StickerScrollListener(StickerPanel p) {
        panel = p;
    }

    @Override
    public final void aw(final int state) {
        // When state is 0, the list snaps to one of the two positions from the layout manager,
        // chosen by the last scroll direction.
        if (state == 0) {
            int topx = panel.layoutManager.ez();
            int bottomx = panel.layoutManager.eA();
            // No snap when both positions match or the second is -1.
            if (topx != bottomx && bottomx != -1) {
                int targetPos = this.scrollingUp ? topx : bottomx;
                Log.d("StickerView", "onScrollStateChanged snap... targetPos=" + targetPos + ", completelyVisiblePosition=" + bottomx + " visiblePosition=" + topx);
                panel.scroller.aD(targetPos);
                panel.layoutManager.a(panel.scroller);
            }
        }
    }

    @Override
    public final void c(final RecyclerView view, final int dx, final int dy) {
        super.c(view, dx, dy);
        // A negative dx sets the flag that picks the first position as the snap target.
        scrollingUp = dx < 0;
    }
}
