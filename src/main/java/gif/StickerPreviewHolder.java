/*
 * Cell holder for one sticker. bind shows the sticker's preview drawable from the adapter's pack
 * context. It rebuilds the cell background from the theme's key drawable only when the adapter's
 * theme time differs from the one this holder last applied.
 */
package gif;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.hi.emojikeyboard.ViewIds;
import theme.ThemeManager;

final class StickerPreviewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    /**
     * Stays -1 until bound. bind resets it first, so a holder bound while the panel is null keeps
     * -1.
     */
    int mPos = -1;
    final StickerPreviewAdapter adapter;
    /**
     * The theme time this holder last applied. Starting at -1 means the first bind after a theme
     * is set applies it.
     */
    long lastThemeTime = -1;

    public StickerPreviewHolder(final StickerPreviewAdapter adap, final View v) {
        super(v);
        adapter = adap;
        imageView = (ImageView) v.findViewById(ViewIds.sticker_preview);
        v.setOnClickListener(new StickerItemClickListener(this, adap));
        v.setOnTouchListener(new StickerItemTouchListener(this, adap));
    }
    
    public final void bind(final int position) {
        mPos = -1;
        if (adapter.panel == null) return;
        
        mPos = position;
        StickerItem item = (StickerItem) adapter.items.get(position);
        imageView.setImageDrawable(ContextCompat.getDrawable(adapter.context, item.preview));
        ThemeManager t = adapter.theme;
        if (lastThemeTime != adapter.themeChangeTime && t != null) {
            lastThemeTime = adapter.themeChangeTime;
            Drawable bkg = t.getUncachedDrawable("btn_keyboard_key");
            if (bkg instanceof StateListDrawable) {
                StateListDrawable d = (StateListDrawable) bkg;
                StateListDrawable listDrawable = new StateListDrawable();
                // If setting the pressed state changes the drawable, only that pressed look is
                // kept, with transparent for the plain enabled state. Otherwise the theme drawable
                // is used as it is.
                if (d.setState(ThemeManager.statePressedEnabled)) {
                    listDrawable.addState(ThemeManager.statePressedEnabled, d.getCurrent());
                    listDrawable.addState(ThemeManager.stateEnabled, new ColorDrawable(Color.TRANSPARENT));
                    bkg = listDrawable;
                }
            }
            itemView.setBackgroundDrawable(bkg);
        }
    }
}
