/*
 * Fills one cell of the emoji grid from an absolute position. It finds the section and the
 * in-section index through the adapter, applies the skin variant, and shows the emoji either as
 * text in the catalog's typeface or as an image. An image comes from a non-zero usageCount used as
 * a drawable resource id, from the icon holder's Drawable or resource id, or from a bitmap path.
 * That path is decoded at once during a pending refresh and is otherwise queued on the adapter's
 * dispatcher for ImageLoadCallback. Padding and alpha then follow the cell's place in its section.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.ViewIds;

import java.util.Iterator;

/**
 * Binds one absolute position. text and code hold what a click will report, which may be a variant
 * chosen by the skin suffix.
 */
final class EmojiViewHolder extends RecyclerView.ViewHolder {
    ImageView emojiImage;
    String text = null;
    String code;
    TextView emojiText;
    /**
     * Absolute position of the last bind, passed to the panel on click.
     */
    int position;
    final EmojiAdapter adapter;

    public EmojiViewHolder(EmojiAdapter emojiAdapter, View view) {
        super(view);
        this.adapter = emojiAdapter;
        this.emojiImage = (ImageView) view.findViewById(ViewIds.emoji_img);
        this.emojiText = (TextView) view.findViewById(ViewIds.emoji_txt);
        view.setOnClickListener(new ItemClickListener(this, emojiAdapter));
        view.setOnTouchListener(new ItemTouchListener(this, emojiAdapter));
    }

    public final void bind(int absPosition) {
        // Once the adapter is recycled, the view keeps whatever it showed before.
        if (this.adapter.panel == null) {
            return;
        }
        int paddingRight;
        // The item view's tag holds the styleVersion this background was built for. The bitmap
        // path for background loads goes in emojiImage's own tag, which ImageLoadCallback reads.
        if (this.adapter.styleVersion != this.itemView.getTag()) {
            Drawable background = this.adapter.panel.themeManager.getDrawable("emoji_btn_keyboard_key");
            this.itemView.setBackgroundDrawable(EmojiAdapter.wrapPressedState(background));
            this.itemView.setTag(this.adapter.styleVersion);
        }
        this.position = absPosition;
        int sectionId = this.adapter.findSectionIndex(absPosition);
        int selectedRow = this.adapter.rowOffsets[sectionId];
        // flag is the index within the section: with rowOffsets {0, 3}, position 4 gives section
        // 1, start 3 and flag 1.
        int flag = absPosition - selectedRow;
        EmojiItem item = (EmojiItem) ((EmojiCategory) this.adapter.categories.get(sectionId)).emojis.get(flag);

        String skinSuffix = this.adapter.panel.getSkinSuffix();
        this.text = item.text;
        this.code = item.code;
        // root is written onto the shared EmojiItem, so it outlives this bind. An empty skin
        // suffix, or one that no child matches, resets root to the item itself, so the image drawn
        // from root matches text and code.
        if (item.hasChildren()) {
            if (TextUtils.isEmpty(skinSuffix)) {
                item.root = item;
            } else {
                item.root = item;
                Iterator it = item.children.iterator();
                while (it.hasNext()) {
                    EmojiItem emojiItem = (EmojiItem) it.next();
                    if (emojiItem.code.endsWith(skinSuffix)) {
                        this.text = emojiItem.text;
                        this.code = emojiItem.code;
                        item.root = emojiItem;
                        break;
                    }
                }
            }
        }
        EmojiItem shownItem = item.root == null ? item : item.root;
        // Empty text hides the cell but keeps its space, and clears the image so a reused view
        // shows nothing.
        if (TextUtils.isEmpty(this.text)) {
            this.itemView.setVisibility(View.INVISIBLE);
            this.emojiImage.setImageDrawable(null);
        } else {
            EmojiIconHolder emojiIcon;
            this.itemView.setVisibility(View.VISIBLE);
            if (this.adapter.catalog.supportsVariants()) {
                this.emojiImage.setVisibility(View.GONE);
                this.emojiText.setVisibility(View.VISIBLE);
                this.emojiText.setText(this.text);
                if (this.emojiText.getCurrentTextColor() != this.adapter.mColor) {
                    this.emojiText.setTextColor(this.adapter.mColor);
                }
                if (this.emojiText.getTypeface() != this.adapter.catalog.getTypeface(this.adapter.panel.getContext())) {
                    this.emojiText.setTypeface(this.adapter.catalog.getTypeface(this.adapter.panel.getContext()));
                }
            } else {
                this.emojiImage.setVisibility(View.VISIBLE);
                this.emojiText.setVisibility(View.GONE);
                // A zero usageCount asks the catalog for draw info, and any other value is used
                // directly as a drawable resource id.
                if (shownItem.usageCount == 0) {
                    emojiIcon = this.adapter.catalog.getDrawInfo(this.adapter.panel.getContext(), shownItem);
                    if (emojiIcon != null) {
                        // An icon without a name uses its Drawable, or else its resource id. A
                        // named icon is a bitmap path.
                        if (TextUtils.isEmpty(emojiIcon.name)) {
                            if (emojiIcon.icon != null) {
                                this.emojiImage.setImageDrawable(emojiIcon.icon);
                            } else if (emojiIcon.resId != 0) {
                                Context c = this.adapter.catalog.getResourceContext(this.adapter.panel.getContext());
                                this.emojiImage.setImageDrawable(ContextCompat.getDrawable(c, emojiIcon.resId));
                            }
                        } else if (this.adapter.panel.isRefreshPending()) {
                            // No tag needed at all.
                            this.emojiImage.setTag(null);
                            // Decoded here, and because the tag was cleared, ImageLoadCallback
                            // drops any earlier background result for this view.
                            this.emojiImage.setImageDrawable(this.adapter.loadBitmapDrawable(this.emojiImage.getContext(), emojiIcon.name));
                        } else {
                            // The image loads in the background, so the path goes into the
                            // view's tag to match the result against.
                            this.emojiImage.setTag(emojiIcon.name);
                            // Queue the request for the image.
                            ImageRequest loadImageRequest = (ImageRequest) this.adapter.dispatcher.obtainRecycled();
                            // The dispatcher may hand back an earlier request for reuse, and only
                            // imageView and path are set here.
                            if (loadImageRequest == null) {
                                loadImageRequest = new ImageRequest(this.adapter);
                            }
                            loadImageRequest.imageView = this.emojiImage;
                            loadImageRequest.path = emojiIcon.name;
                            this.adapter.dispatcher.submit(loadImageRequest);
                        }
                    } else {
                        this.emojiImage.setImageDrawable(null);
                    }
                } else {
                    this.emojiImage.setImageDrawable(ContextCompat.getDrawable(this.adapter.catalog.getResourceContext(this.adapter.panel.getContext()), shownItem.usageCount));
                }
            }
        }
        // The first rowCount cells of a section get double left padding and the last rowCount
        // cells get double right padding. With padding 4 and rowCount 3 in a section spanning 0 to
        // 7, cells 0 to 2 get a left padding of 8 and cells 5 to 7 get a right padding of 8.
        int paddingLeft = this.adapter.emojiHorizontalPadding;
        int paddingRight2 = this.adapter.emojiHorizontalPadding;
        if (absPosition < this.adapter.rowCount + selectedRow) {
            paddingLeft = this.adapter.emojiHorizontalPadding * 2;
        }
        if (absPosition > this.adapter.getSectionEnd(sectionId) - this.adapter.rowCount) {
            paddingRight = this.adapter.emojiHorizontalPadding * 2;
        } else {
            paddingRight = paddingRight2;
        }
        this.itemView.setPadding(paddingLeft, 0, paddingRight, 0);
        // Cells are fully opaque in the first section, when AppConfig reports unlocked, or when
        // the in-section index is at most the adapter's item size. Other cells are drawn at half
        // alpha, so with item size 56, index 57 of section 1 fades while locked.
        if (sectionId <= 0 || AppConfig.isUnlocked() || flag <= this.adapter.getItemSize()) {
            this.itemView.setAlpha(1.0f);
        } else {
            this.itemView.setAlpha(0.5f);
        }
    }
}
