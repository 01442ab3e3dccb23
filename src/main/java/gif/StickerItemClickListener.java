package gif;

import android.view.View;

final class StickerItemClickListener implements View.OnClickListener {

    final StickerPreviewHolder holder;
    final StickerPreviewAdapter adapter;

    StickerItemClickListener(StickerPreviewHolder holder, StickerPreviewAdapter adap) {
        this.holder = holder;
        this.adapter = adap;
    }

    @Override
    public final void onClick(final View v) {
        if (holder.adapter.panel != null) {
            // Uses the position saved by the last bind and hands the sticker's gifId to the
            // panel.
            StickerItem item = (StickerItem) holder.adapter.items.get(holder.mPos);
            holder.adapter.panel.onStickerClicked(item.gifId);
        }
    }
}
