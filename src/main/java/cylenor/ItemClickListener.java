/*
 * Forwards a tap on a cell to the panel with the face the holder last bound, ignoring taps while
 * the panel is null or the face is empty.
 */
package cylenor;

import android.text.TextUtils;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final CyleNorViewHolder holder;
    final CyleNorAdapter adapter;

    ItemClickListener(CyleNorViewHolder holder, CyleNorAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.panel != null && !TextUtils.isEmpty(holder.text)) {
            holder.adapter.panel.onCyleNorClick(holder.text);
        }
    }
}
