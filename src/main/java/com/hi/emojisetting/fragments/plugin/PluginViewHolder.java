/*
 * Holds one row of the plugin list and fills it from a PluginItem: the title, a preview image and
 * a state icon, plus the adapter position used on click. setFragment must run before bind or any
 * click, since both read the fragment. Clicks go through PluginViewHolderClickListener to the
 * fragment's bindItem. In preview mode the image is not decoded here: its package context,
 * resource id and target view go into an IconHolder taken from the fragment and passed back
 * through recycleHolder, while a size-only PreviewDrawable holds the image's place.
 */
package com.hi.emojisetting.fragments.plugin;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojisetting.IconHolder;
import com.hi.emojisetting.R;
import com.selvirel.commonlib.AppMarketUtil;
import theme.ThemeManager;

public class PluginViewHolder extends RecyclerView.ViewHolder {

    protected PluginFragment pluginFragment;

    protected TextView titleView;

    public View overlayView;

    public ImageView previewImage;

    protected ImageView stateIcon;

    /**
     * Stays -1 until the first bind, so a click before then passes -1 to bindItem.
     */
    public int position = -1;

    public PluginViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.plugin_title);
        overlayView = v.findViewById(R.id.plugin_layout_overlay);
        previewImage = (ImageView) v.findViewById(R.id.plugin_preview_img);
        stateIcon = (ImageView) v.findViewById(R.id.plugin_state_icon);
        v.setOnClickListener(new PluginViewHolderClickListener(this));
    }

    final void setFragment(PluginFragment pluginFragment) {
        this.pluginFragment = pluginFragment;
    }

    /**
     * Returns early in three cases: the fragment has no context, the item's package context can't
     * be created, or preview mode has no IconHolder to hand out. In the last case the title is
     * already set but the state icon is left as it was.
     */
    public void bind(int position, PluginItem item) {
        Context context = pluginFragment.getContext();
        if (context == null) {
            return;
        }
        // The package context is cached on the item. A failed lookup marks the item hasError and
        // stops binding.
        if (item.context == null) {
            item.context = AppMarketUtil.getPackageContext(context, item.packageName);
            if (item.context == null) {
                item.hasError = true;
                return;
            }
        }

        this.position = position;
        titleView.setText(item.displayName);

        // The previous tag is read before it is cleared. An Integer tag means the view last got
        // its image by a direct decode, and the tag holds that resource id.
        Object tag = previewImage.getTag();
        previewImage.setTag(null);
        if (item.iconRes > 0) {
            if (!pluginFragment.isPreviewMode()) {
                previewImage.setImageDrawable(ThemeManager.decodeScaledDrawable(previewImage,
                        item.context.getResources(), item.iconRes));
                previewImage.setTag(item.iconRes);
            } else {
                IconHolder ph = pluginFragment.takePendingItem();
                if (ph == null) {
                    return;
                }
                ph.context = item.context;
                ph.slot = item.iconRes;
                ph.imageView = previewImage;
                previewImage.setTag(ph);
                pluginFragment.recycleHolder(ph);
                // A size-only placeholder replaces the old image unless the view already shows
                // this same icon from a direct decode. IconHolder tags from earlier preview binds
                // never match, so those rows always reset.
                if (!(tag instanceof Integer) || (int) tag != item.iconRes) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without allocating pixels,
                    // so only the image size is read.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(item.context.getResources(),
                            item.iconRes, options);
                    PreviewDrawable drawable = new PreviewDrawable(options.outWidth,
                            options.outHeight);
                    previewImage.setImageDrawable(drawable);
                    Log.d("PluginViewHolder", "reset previewImg");
                } else {
                    Log.d("PluginViewHolder", "not reset previewImg");
                }
            }
        } else {
            previewImage.setImageDrawable(null);
        }

        // Selected shows a checkmark and unselected but loaded shows the downloaded icon with no
        // background. Anything else shows the download icon, and both cases that have a background
        // use the same dark drawable.
        int stateIconBg = 0;
        int stateIconResId;
        if (item.selected) {
            stateIconResId = R.drawable.ic_checkmark;
            stateIconBg = R.drawable.pack_install_status_dark;
        } else if (item.loaded) {
            stateIconResId = R.drawable.ic_downloaded;
        } else {
            stateIconResId = R.drawable.ic_download;
            stateIconBg = R.drawable.pack_install_status_dark;
        }
        if (stateIconBg > 0) {
            stateIcon.setBackgroundResource(R.drawable.pack_install_status_dark);
        } else {
            stateIcon.setBackgroundDrawable(null);
        }
        stateIcon.setImageResource(stateIconResId);
    }

    /**
     * Empty here; WallPaperViewHolder overrides it to run its selection animation.
     */
    public void bindWithFragment(int position, PluginItem item, PluginFragment fragment) {

    }
}
