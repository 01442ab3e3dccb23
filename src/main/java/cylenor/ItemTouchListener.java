/*
 * Tells the panel when a finger first goes down on a cell.
 */
package cylenor;

import android.view.MotionEvent;
import android.view.View;

final class ItemTouchListener implements View.OnTouchListener {

    final CyleNorViewHolder holder;
    final CyleNorAdapter adapter;

    ItemTouchListener(CyleNorViewHolder holder, CyleNorAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (holder.adapter.panel != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.adapter.panel.onItemTouchDown();
        }
        // Returns false so the event is not consumed and the click listener still receives the
        // tap.
        return false;
    }
}
