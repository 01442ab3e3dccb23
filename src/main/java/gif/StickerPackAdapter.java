/*
 * Builds the list of sticker packs for a RecyclerView. The host app's own package comes first,
 * followed by each installed package whose name starts with the sticker plugin prefix, and the
 * first entry starts selected. Each row is a StickerPackHolder that resolves its pack's icon on
 * bind. Clicks go through StickerPackClickListener, which moves the selection and tells the panel.
 */
package gif;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public final class StickerPackAdapter extends RecyclerView.Adapter {
    StickerPanel panel;
    /**
     * The host context, used for its package name, the package manager, inflation resources and
     * the default icon.
     */
    Context mContext;
    Drawable previewBackground;
    List stickerPacks;

    public StickerPackAdapter(final Context context, final StickerPanel panel) {
        stickerPacks = new ArrayList();
        this.panel = panel;
        mContext = context;

        // The host's own pack gets its context here. Plugin packs get null, and bind looks up
        // their context the first time they show.
        stickerPacks.add(new StickerPack(this, mContext.getPackageName(), context));

        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            if (pi.packageName.startsWith("com.hi.emojikeyboard.plugin.sticker.")) {
                stickerPacks.add(new StickerPack(this, pi.packageName, null));
            }
        }

        ((StickerPack) stickerPacks.get(0)).selected = true;

        // One shared background marks the icon of the selected pack.
        previewBackground = ContextCompat.getDrawable(mContext, DrawableIds.sticker_list_bg);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new StickerPackHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sticker_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((StickerPackHolder) holder).bind(position);
    }

    @Override
    public final int getItemCount() {
        return stickerPacks.size();
    }
}
