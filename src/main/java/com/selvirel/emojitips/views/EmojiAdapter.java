/*
 * Turns the panel's catalog of emoji sections into one flat RecyclerView list. rebuildOffsets
 * records where each section starts, and EmojiViewHolder maps an absolute position back to a
 * section and an index through findSectionIndex and rowOffsets. Bitmap loads queued on the
 * dispatcher come back through ImageLoadCallback and are applied by mHandler. After recycle clears
 * panel, categories and catalog, binds return early and image results are dropped.
 */
package com.selvirel.emojitips.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.DimenIds;
import com.hi.emojikeyboard.LayoutIds;
import com.selvirel.commonlib.ResourceUtils;
import emoji.buffer.TaskDispatcher;

import java.util.ArrayList;

public final class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int[] pressedSingleStates = {android.R.attr.state_pressed, android.R.attr.state_single};
    ArrayList categories;
    /**
     * rowOffsets[i] is the absolute position of section i's first emoji, so the array never
     * decreases and has one entry per section.
     */
    int[] rowOffsets;
    int rowCount;
    EmojiCatalog catalog;
    int itemCount = 0;
    int emojiHorizontalPadding = 0;
    int mColor = -1;
    Handler mHandler = new ImageLoadHandler(this);
    TaskDispatcher dispatcher = new TaskDispatcher();
    /**
     * Kept in each item view's tag and compared there by reference, so a new value makes each view
     * rebuild its background on its next bind.
     */
    Integer styleVersion = Integer.valueOf(0);
    int itemSize = 0;
    EmojiPanel panel;

    public EmojiAdapter(Context context, EmojiPanel emojiPanel) {
        this.dispatcher.disableFifo();
        this.panel = emojiPanel;
        this.rowCount = this.panel.getRowCount();
        // panel must be set before this call, because rebuildOffsets reads panel.catalog.
        rebuildOffsets();
        this.emojiHorizontalPadding = context.getResources().getDimensionPixelOffset(DimenIds.emoji_horizontal_padding);
        this.dispatcher.setListener(new ImageLoadCallback(this, context));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EmojiViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.emoji_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EmojiViewHolder) holder).bind(position);
    }

    public final int getSectionStart(int sec) {
        return this.rowOffsets[sec];
    }

    /**
     * Returns the inclusive last position of a section. With sections of 3 and 5 emojis,
     * rowOffsets is {0, 3} and itemCount is 8, so section 0 ends at 2 and section 1 ends at 7.
     */
    public final int getSectionEnd(int section) {
        int end;
        if (section < this.rowOffsets.length - 1) {
            end = this.rowOffsets[section + 1] - 1;
        } else {
            end = this.itemCount - 1;
        }
        return end;
    }

    /**
     * Scans for the section whose range [start, start + size) holds the position, and an empty
     * section never matches. An unmatched position, such as 8 when the sections hold 3 and 5, is
     * clamped to the last section, and with no sections the result is -1.
     */
    public final int findSectionIndex(int absolutePosition) {
        int sectionIndex;
        for (sectionIndex = 0; sectionIndex < this.rowOffsets.length; sectionIndex++) {
            int sectionLength = ((EmojiCategory) this.categories.get(sectionIndex)).emojis.size();
            if (absolutePosition >= this.rowOffsets[sectionIndex]) {
                if (absolutePosition < sectionLength + this.rowOffsets[sectionIndex]) {
                    break;
                }
            }
        }

        if (sectionIndex > this.rowOffsets.length - 1) {
            sectionIndex = this.rowOffsets.length - 1;
        }

        return sectionIndex;
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public final void recycle() {
        this.panel = null;
        this.categories = null;
        this.catalog = null;
    }

    /**
     * Running sum of section sizes: sizes 3, 0 and 5 give rowOffsets {0, 3, 3} and itemCount 8. It
     * does not notify the RecyclerView itself.
     */
    public final void rebuildOffsets() {
        this.catalog = this.panel.catalog;
        this.categories = this.catalog.getSections();
        this.rowOffsets = new int[this.categories.size()];
        this.itemCount = 0;
        for (int i = 0; i < this.categories.size(); i++) {
            this.rowOffsets[i] = this.itemCount;
            this.itemCount = ((EmojiCategory) this.categories.get(i)).emojis.size() + this.itemCount;
        }
    }

    public final int getHorizontalPadding() {
        return this.emojiHorizontalPadding;
    }

    public final int[] getRowOffsets() {
        return this.rowOffsets;
    }

    public final int getItemSize() {
        return this.itemSize;
    }

    final Drawable loadBitmapDrawable(Context context, String imgSrcPath) {
        EmojiCatalog catalog = this.catalog;
        if (catalog == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), imgSrcPath);

        // Target density is the catalog's scale times the screen dpi, truncated, so a scale of 0.5
        // at 480 dpi gives 240.
        int targetDensity = (int) (catalog.getScale() * context.getResources().getDisplayMetrics().densityDpi);
        drawable.setTargetDensity(targetDensity);
        return drawable;
    }

    /**
     * Only a StateListDrawable that does not change under pressedStates is replaced, and any other
     * drawable is returned as it is. The replacement's pressed drawable is what the original shows
     * under pressedSingleStates if that call changes it, or else a fixed colour, with a
     * transparent drawable for emptyStates. The probing calls leave the original's state changed.
     */
    public static Drawable wrapPressedState(Drawable drawable) {
        if ((drawable instanceof StateListDrawable) && !((StateListDrawable) drawable).setState(ResourceUtils.pressedStates)) {
            StateListDrawable original = (StateListDrawable) drawable;
            StateListDrawable wrapped = new StateListDrawable();
            if (original.setState(pressedSingleStates)) {
                wrapped.addState(ResourceUtils.pressedStates, original.getCurrent());
            } else {
                wrapped.addState(ResourceUtils.pressedStates, new ColorDrawable(-1996488705));
            }
            wrapped.addState(ResourceUtils.emptyStates, new ColorDrawable(0));
            drawable = wrapped;
        }
        return drawable;
    }

    public final void setItemSize(int itemSize) {
        this.itemSize = itemSize;
        if (this.itemSize <= 0) {
            this.itemSize = 56;
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the colour and the bumped styleVersion take effect only as cells are
     * next bound.
     */
    public final void setColor(int color) {
        this.mColor = color;
        this.styleVersion = Integer.valueOf(this.styleVersion.intValue() + 1);
    }
}
