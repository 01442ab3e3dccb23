/*
 * Click handler for a pack icon. It makes the clicked pack the only selected one, hands that
 * pack's context to the panel, and rebinds every row so the highlight moves.
 */
package gif;

import android.view.View;

import java.util.Iterator;

final class StickerPackClickListener implements View.OnClickListener {
    final StickerPackHolder holder;
    final StickerPackAdapter adapter;

    StickerPackClickListener(StickerPackHolder holder, StickerPackAdapter adap) {
        this.holder = holder;
        this.adapter = adap;
    }

    @Override
    public final void onClick(final View v) {
        // mPos is set by the last bind. A position outside the list makes the click do nothing.
        if (holder.mPos < 0 || holder.mPos >= holder.adapter.stickerPacks.size()) {
            return;
        }
        Iterator<StickerPack> i = holder.adapter.stickerPacks.iterator();
        while (i.hasNext()) {
            (i.next()).selected = false;
        }
        ((StickerPack) holder.adapter.stickerPacks.get(holder.mPos)).selected = true;
        holder.adapter.panel.onPackageSelected(((StickerPack) holder.adapter.stickerPacks.get(holder.mPos)).packageContext);
        // Rebinding all rows lets the old selection lose its background.
        holder.adapter.notifyDataSetChanged();
    }
}
