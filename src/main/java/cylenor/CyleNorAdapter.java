/*
 * Flattens six groups of text faces, read from string-array resources, into one item list for a
 * RecyclerView whose cells are CyleNorViewHolder instances. The constructor pads each group to
 * whole rows and records where each group starts, so findRowForPosition can turn a flat position
 * into a group and the holder can index into that group. applyTheme stores colors and a timestamp
 * that holders read directly while binding, and a holder rebuilds its background whenever the
 * timestamp has changed.
 */
package cylenor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.ArrayIds;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.IntegerIds;
import com.hi.emojikeyboard.LayoutIds;
import com.selvirel.emojitips.views.EmojiPanel;
import theme.ThemeManager;

import java.util.ArrayList;

public final class CyleNorAdapter extends RecyclerView.Adapter {
    
    Context mContext;
    
    CyleNorPanel panel;
    ArrayList rows;
    
    ThemeManager theme;
    
    int itemCount = 0;
    /**
     * Flat position of each group's first item, one entry per group.
     */
    int[] rowStarts = new int[6];
    
    int shadowColor;
    float shadowRadius = 0.0f;
    ColorStateList textColor;
    /**
     * Changed by every applyTheme call; each holder keeps the value it last applied and compares
     * against this one.
     */
    long themeTimestamp = 0;
    Drawable itemBackground = null;
    
    public CyleNorAdapter(Context context, CyleNorPanel panel) {
        mContext = context;
        this.panel = panel;
        rows = new ArrayList();
        
        int columns_count = context.getResources().getInteger(IntegerIds.emoji_row_count);
        
        for (int i = 0; i < 6; i++) {
            // Group i is read from resource id ArrayIds.cylenor_1 + i, so the six arrays must sit
            // at consecutive ids.
            String[] data = context.getResources().getStringArray(ArrayIds.cylenor_1 + i);
            int length = 0;
            // pad each group to a whole number of rows by repeating its entries
            if (data.length % columns_count == 0) {
                length = data.length;
            } else {
                // Rounds up to the next multiple: 10 entries with 4 columns give 10 - 2 + 4 = 12,
                // and the loop below fills slots 10 and 11 with entries 0 and 1.
                length = data.length - (data.length % columns_count) + columns_count;
            }
            
            String[] faces = new String[length];
            
            for (int j = 0; j < length; j++) {
                faces[j] = data[j % data.length];
                // An entry starting with u holds hex digits after the u, which are turned into the
                // emoji string.
                if (!TextUtils.isEmpty(faces[j]) && faces[j].startsWith("u")) {
                    faces[j] = EmojiPanel.hexToEmojiString(faces[j].substring(1));
                }
            }
            rows.add(faces);
            // Groups of 12 and 8 faces give starts 0 and 12 and an itemCount of 20.
            rowStarts[i] = itemCount;
            itemCount += faces.length;
        }

        itemBackground = ContextCompat.getDrawable(mContext, DrawableIds.cylenor_item_foreground);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CyleNorViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(LayoutIds.cylenor_item, parent, false));
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CyleNorViewHolder)holder).bind(position);
    }
    
    final void applyTheme(ThemeManager themeManager) {
        this.theme = themeManager;
        this.themeTimestamp = System.currentTimeMillis();

        textColor = theme.getColorStateList("key_text_color");
        shadowRadius = theme.getScaleValue("text_Shadow_Radius", "def_text_Shadow_Radius");
        shadowColor = theme.getInt("text_shadow_color");
    }
    
    /**
     * Scans the six ranges in order; with starts 0 and 12 and a first group of 12, position 15
     * gives 1. A position outside every range leaves i at 6, which is clamped to the last group,
     * 5.
     */
    public int findRowForPosition(int position) {
        int i = 0;
        for (i = 0; i < rowStarts.length; i ++) {
            String[] facelist = (String[]) rows.get(i);
            int len = facelist.length;
            if (position >= rowStarts[i] && position < rowStarts[i] + len) {
                break;
            }
        }
        return i > rowStarts.length - 1 ? rowStarts.length - 1 : i;
    }
    
    
    @Override
    public int getItemCount() {
        return itemCount;
    }
}
