/*
 * Binds a font row: shows the selection mark and either keeps the preview already on screen or
 * queues a new render. A preview is kept when the view's tag is an Integer equal to the item key's
 * hash. Otherwise an IconHolder is taken from the fragment and filled with a FontPreview, the
 * image view, context and key. It is stored as the view's tag and handed back through
 * recycleHolder. FontFragment.loadIcon renders only while that tag still points at the holder.
 */
package com.hi.emojisetting.fragments.font;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.hi.emojisetting.R;
import com.hi.emojisetting.ResizableImageView;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;

public final class FontViewHolder extends PluginViewHolder {
	ImageView previewImage3;
	View selectedMark;
	View overlay;
	/**
	 * Aspect ratio is disabled and content centred so text bitmaps of any width fit; the selection
	 * mark stays hidden until bind.
	 */
	public FontViewHolder(View itemView) {
		super(itemView);
		if (previewImage instanceof ResizableImageView) {
			((ResizableImageView) previewImage)
			.disableAspectRatio();
		}
		previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		previewImage3 = (ImageView) itemView
				.findViewById(R.id.preview3);
		selectedMark = itemView.findViewById(R.id.selectedMark);
		overlay = itemView.findViewById(R.id.overlay);
		selectedMark.setVisibility(android.view.View.INVISIBLE);
	}
	
	
	@Override
	public final void bind(int position, PluginItem pluginItem) {
		FontItem item = (FontItem) pluginItem;
		// Tag and drawable are read before super.bind, which may change them.
		Object beforeTag = previewImage.getTag();
		Drawable src = previewImage.getDrawable();
		// Clearing the tag makes loadIcon drop any request still pending for the item this view
		// showed before.
		previewImage.setTag(null);	
		super.bind(position,item);
		stateIcon.setVisibility(View.GONE);
		if (pluginItem.selected) {
			selectedMark.setVisibility(View.VISIBLE);
		} else {
			selectedMark.setVisibility(View.INVISIBLE);
		}
		// Keep the current preview when it already belongs to this item
		if (src != null && beforeTag instanceof Integer
				&& (Integer)beforeTag == item.key.hashCode()) {
			Log.d("FontViewHolder", "not reset previewImg");
			previewImage.setImageDrawable(src);
		} else {
			// Otherwise a render is queued; the view's tag is set to the request so loadIcon
			// can tell whether the view was rebound before it finished.
			com.hi.emojisetting.IconHolder viewHolder = pluginFragment.takePendingItem();
			// When no holder is available, no render is queued and the row keeps whatever
			// super.bind set.
			if (viewHolder != null){
				FontPreview dpr;
				// A FontPreview already on the holder is reused instead of allocating a new one.
				if (viewHolder.tag instanceof FontPreview) {
					dpr = (FontPreview) viewHolder.tag;
				} else {
					dpr = new FontPreview();
					viewHolder.tag = dpr;
				}
				dpr.typeface = item.typeface;
				dpr.fontPath = item.fontPath;
				
				viewHolder.imageView = previewImage;
				viewHolder.context = item.context;
				viewHolder.label = item.key;
				previewImage.setTag(viewHolder);
				pluginFragment.recycleHolder(viewHolder);
			}
		}
	}
	@Override
	public final void bindWithFragment(int position,
			PluginItem item, PluginFragment fragment) {
		super.bindWithFragment(position, item, fragment);
	}
	
}
