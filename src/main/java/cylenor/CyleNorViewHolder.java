/*
 * Shows one face in a grid cell and keeps the cell's text style and background in step with the
 * adapter's theme fields. bind maps the flat position to a group and index through the adapter,
 * keeps the face in text for the click listener, and hides cells whose face is empty. The key
 * background is rebuilt only when the adapter's theme timestamp differs from the one this holder
 * last applied, so recycled holders skip that work until applyTheme runs again.
 */
package cylenor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hi.emojikeyboard.ColorIds;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.ViewIds;
import theme.ThemeManager;

final class CyleNorViewHolder extends RecyclerView.ViewHolder {
    
    final CyleNorAdapter adapter;
    
    TextView textView;
    String text = null;
    /**
     * Starts at -1, which no real timestamp matches, so the first bind while a theme is set always
     * builds the background.
     */
    long boundThemeTimestamp = -1;
    
    public CyleNorViewHolder(CyleNorAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        textView = (TextView) v.findViewById(ViewIds.cylenor_txt);
        
        v.setOnClickListener(new ItemClickListener(this, adapter));
        v.setOnTouchListener(new ItemTouchListener(this, adapter));
    }
    
    public void bind(int position) {
        // Cleared first so that while the panel is null the click listener finds no text and does
        // nothing.
        text = null;
        if (adapter.panel != null) {
            int row = adapter.findRowForPosition(position);
            int localPosition = position - adapter.rowStarts[row];
            text = ((String[])adapter.rows.get(row))[localPosition];
            textView.setText(text);
            if (textView.getTextColors() != adapter.textColor) {
                textView.setTextColor(adapter.textColor);
            }
            // Below Jelly Bean the shadow is always reapplied; otherwise only when the view's
            // shadow color or radius differs from the adapter's.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && textView.getShadowColor() != adapter.shadowColor || textView.getShadowRadius() != adapter.shadowRadius) {
                textView.setShadowLayer(adapter.shadowRadius, 0, 0, adapter.shadowColor);
            }
            if (TextUtils.isEmpty(text)) {
                // Empty faces, such as empty entries in the resource arrays, collapse the cell.
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            ThemeManager theme = adapter.theme;
            Drawable drawable = null;
            // Skipped while no theme is set; the timestamp then stays unrecorded, so a later bind
            // after applyTheme still rebuilds.
            if (boundThemeTimestamp != adapter.themeTimestamp && theme != null) {
                // rebuild the key background from the theme's pressed and enabled states,
                // replacing a transparent enabled state with the tinted item foreground
                boundThemeTimestamp = adapter.themeTimestamp;
                drawable = theme.getUncachedDrawable("btn_keyboard_key");
                if (drawable instanceof StateListDrawable) {
                    StateListDrawable stateListDrawable = (StateListDrawable) drawable;

                    StateListDrawable newListDrawable = new StateListDrawable();

                    // The new list becomes the background only when both setState calls report a
                    // change; otherwise the theme drawable itself is used, in whatever state
                    // setState left it.
                    if (stateListDrawable.setState(ThemeManager.statePressedEnabled)) {
                        newListDrawable.addState(ThemeManager.statePressedEnabled, stateListDrawable.getCurrent());
                        if (stateListDrawable.setState(ThemeManager.stateEnabled)) {
                            Drawable d = stateListDrawable.getCurrent();
                            if (d instanceof ColorDrawable && ((ColorDrawable) d).getColor() == Color.TRANSPARENT) {
                                d = ContextCompat.getDrawable(adapter.mContext, DrawableIds.cylenor_item_foreground);
                                // Tinted by multiplying with the key text color for the enabled
                                // state, falling back to def_key_functional_text_color.
                                d.setColorFilter(theme.getColorStateList("key_text_color").getColorForState(ThemeManager.enabledSingle, ContextCompat.getColor(adapter.mContext, ColorIds.def_key_functional_text_color)), PorterDuff.Mode.MULTIPLY);
                            }
                            newListDrawable.addState(ThemeManager.stateEnabled, d);
                            drawable = newListDrawable;
                        }
                    }
                }

                itemView.setBackgroundDrawable(drawable);
            }
        }
    }
}
