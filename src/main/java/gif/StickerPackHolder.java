/*
 * Row holder for one sticker pack icon. bind looks up the pack at its position, resolves and
 * caches the pack's context and icon id the first time, and hides the row when no icon is found.
 * Otherwise it shows the icon, with the shared background if the pack is selected. The touch and
 * click listeners are attached once in the constructor and read mPos, which bind keeps current.
 */
package gif;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;

final class StickerPackHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    int mPos;
    final StickerPackAdapter adapter;
    
    public StickerPackHolder(final StickerPackAdapter adap, final View v) {
        super(v);
        adapter = adap;
        iconView = (ImageView) v.findViewById(ViewIds.sticker_icon);
        v.setOnTouchListener(new StickerPackTouchListener(this, adap));
        v.setOnClickListener(new StickerPackClickListener(this, adap));
    }
    
    public final void bind(final int pos) {
        mPos = pos;
        StickerPack stickerPack = (StickerPack) adapter.stickerPacks.get(pos);
        Context context;
        int ic; String name;
        // The lookup is skipped only when an earlier bind cached both a context and a nonzero icon
        // id.
        if (stickerPack.packageContext != null && stickerPack.icon != 0) {
            context = stickerPack.packageContext;
            ic = stickerPack.icon;
        } else {
            context = adapter.mContext;
            name = "sticker_default_preview_img";
            // The host package uses its own sticker_default_preview_img. Any other pack is looked
            // up by the name preview_img in that package's context.
            if (!TextUtils.equals(stickerPack.packageName, adapter.mContext.getPackageName())) {
            	name = "preview_img";
                context = AppMarketUtil.getPackageContext(adapter.mContext, stickerPack.packageName);
            }
            ic = ResourceUtils.getResourceIdByType(context, name, "drawable");
            // With no context or no such drawable, the row is hidden and nothing is cached, so the
            // next bind tries the lookup again.
            if (context == null || ic == 0) {
                itemView.setVisibility(View.GONE);
                return;
            }
            
            stickerPack.packageContext = context;
            stickerPack.icon = ic;
        }
        // A reused holder may have been hidden for another pack.
        itemView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(ContextCompat.getDrawable(context, ic));
        if (stickerPack.selected) {
            iconView.setBackgroundDrawable(adapter.previewBackground);
        } else {
            iconView.setBackgroundDrawable(null);
        }
    }
}
