/*
 * Supplies the stickers of the current pack to a RecyclerView. loadStickers scans a pack context
 * for numbered drawables gif_N and face_N, starting at 1, and stops at the first gap or at
 * maxStickers; each pair becomes one StickerItem. applyTheme stores theme colors and stamps the
 * change time, which StickerPreviewHolder compares on bind to decide whether to rebuild its
 * background.
 */
package gif;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.LayoutIds;
import com.selvirel.commonlib.ResourceUtils;
import theme.ThemeManager;

import java.util.ArrayList;

public final class StickerPreviewAdapter extends RecyclerView.Adapter {
    /**
     * The pack context the current items were loaded from. Holders load preview drawables from it,
     * while mContext stays the context given at construction.
     */
    Context context;
    ArrayList items;
    StickerPanel panel;
    private Context mContext;
    /**
     * Caps the scan, so at most 50 stickers are listed.
     */
    int maxStickers = 50;
    ColorStateList textColor;
    int shadowColor;
    long themeChangeTime = 0;
    ThemeManager theme;
    Drawable background = null;

    public StickerPreviewAdapter(final Context context, final StickerPanel panel) {
        mContext = context;
        this.panel = panel;
        items = new ArrayList();
        loadStickers(mContext);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new StickerPreviewHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sticker_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((StickerPreviewHolder) holder).bind(position);
    }

    final void loadStickers(final Context context) {
        items.clear();
        this.context = context;

        int i = 0;
        // Example: if gif_1 to gif_3 and face_1 to face_2 exist, two items are added and the loop
        // stops at i = 2 because face_3 is missing.
        while (i < maxStickers) {
            String gifName = "gif_" + (i + 1);
            int gifId = ResourceUtils.getResourceIdByType(this.context, gifName, "drawable");
            if (gifId == 0) {
                break;
            }

            String faceName = "face_" + (i+1);
            int faceId = ResourceUtils.getResourceIdByType(this.context, faceName, "drawable");
            if (faceId == 0) {
                break;
            }

            StickerItem item = new StickerItem(this);
            item.gifId = gifId;
            item.preview = faceId;

            items.add(item);
            
            ++i;
        }

        notifyDataSetChanged();
    }

    final void applyTheme(ThemeManager themeManager) {
        theme = themeManager;
        // A new timestamp tells each holder that its background is stale.
        themeChangeTime = System.currentTimeMillis();
        textColor = theme.getColorStateList("key_text_color");
        shadowColor = theme.getInt("text_shadow_color");
    }

    public final StickerItem getItem(final int position) {
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < items.size()) ? (StickerItem) items.get(position) : null;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
