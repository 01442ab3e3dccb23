/*
 * Extends the plugin row for wallpapers. The preview gets a fixed height with center cropping, a
 * badge marks four specific wallpapers, and an overlay and the state icon reflect selection and
 * load state. When a selected item is bound through bindWithFragment, a clipped copy of the image
 * is revealed left to right while an alpha overlay fades in, and the end of the reveal opens
 * checkout through WallPaperAnimatorListener.
 */
package com.hi.emojisetting.fragments.wallpaper;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hi.emojisetting.R;
import com.hi.emojisetting.ResizableImageView;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;

public final class WallPaperViewHolder extends PluginViewHolder {

    ImageView clippedImage;

    View topOverlay;

    View alphaOverlay;

    View badge;

    public WallPaperViewHolder(View v) {
        super(v);
        clippedImage = (ImageView) v.findViewById(R.id.plugin_preview_clipped);
        topOverlay = v.findViewById(R.id.top_layout_overlay);
        alphaOverlay = v.findViewById(R.id.plugin_layout_alpha_overlay);
        // The selection overlay starts hidden; bind shows it only for the selected item.
        topOverlay.setVisibility(View.INVISIBLE);

        if (previewImage instanceof ResizableImageView) {
            ((ResizableImageView) previewImage).disableAspectRatio();
        }
        // The width fills the parent and the height comes from the wallpapers_height dimension, so
        // every wallpaper row is the same height whatever the image's aspect ratio.
        previewImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                v.getContext().getResources().getDimensionPixelOffset(R.dimen.wallpapers_height)));
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        badge = v.findViewById(R.id.plugin_badge);
    }

    @Override
    public final void bind(int position, PluginItem item) {
        // The base bind may return early, but the badge, overlay and state icon below are still
        // set from the item.
        super.bind(position, item);
        if (TextUtils.equals(item.suffix, "wallpaper_christmas_2_")
                || TextUtils.equals(item.suffix, "wallpaper_japan_1_")
                || TextUtils.equals(item.suffix, "wallpaper_halloween_2_")
                || TextUtils.equals(item.suffix, "wallpaper_halloween_3_")) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

        // The state icon shows only for an item that is neither selected nor loaded; every other
        // case hides it.
        if (item.selected) {
            topOverlay.setVisibility(View.VISIBLE);
        } else {
            topOverlay.setVisibility(View.INVISIBLE);
            if (!item.loaded) {
                stateIcon.setVisibility(View.VISIBLE);
                return;
            }
        }
        stateIcon.setVisibility(View.INVISIBLE);
    }

    // Target of the "usingViewBounds" animation below.
    public final void setUsingViewBounds(int width) {
        // ObjectAnimator finds this setter by its property name, so its name and public int
        // signature must stay as they are. Before API 18 there are no clip bounds, and the call
        // leaves the image unclipped. Example: width 100 on an image 400 pixels wide leaves only
        // the left quarter visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            clippedImage.setClipBounds(new Rect(0, 0, width, clippedImage.getHeight()));
        }
    }

    @Override
    public final void bindWithFragment(int position, PluginItem item, PluginFragment fragment) {
        super.bindWithFragment(position, item, fragment);
        if (item.selected) {
            // Clipping to 1 first keeps the full image from flashing before the animator's first
            // frame. The clip then widens to the image's current width over 500 ms.
            setUsingViewBounds(1);
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "usingViewBounds", 1,
                    clippedImage.getWidth());
            animator.setDuration(500);
            animator.start();

            // Adding the listener after start still works because the end callback arrives on a
            // later frame.
            animator.addListener(new WallPaperAnimatorListener(this, fragment));

            alphaOverlay.setAlpha(0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(alphaOverlay, "alpha", 0, 0.8f);
            alpha.setDuration(500);
            alpha.start();
        }
    }
}
