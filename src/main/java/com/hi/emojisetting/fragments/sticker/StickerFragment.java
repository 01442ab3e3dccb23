/*
 * Fills in PluginFragment's hooks with sticker values: the package prefix, two preset names, the
 * array resource name, the preset prefix and the preference key. It also inflates sticker rows
 * with StickerViewHolder, turns off default selection and opens CheckoutActivity from checkout.
 * The only added logic is in markSelected.
 */
package com.hi.emojisetting.fragments.sticker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hi.emojisetting.CheckoutActivity;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;

import java.util.List;

/**
 * 表情的相关操作
 */

public class StickerFragment extends PluginFragment {
    @Override
    public final String getDefaultPackage() {
        return "";
    }


    @Override
    protected final String[] getPresetNames() {
        return new String[]{"guosite", "oujisang"};
    }

    /**
     * The base marking runs first, so item.loaded is already set here. Every installed sticker
     * then also shows its badge. The returned count is the base count, unchanged by this loop.
     */
    @Override
    protected final int markSelected(List items) {
        int count = super.markSelected(items);
        for (PluginItem item : (List<PluginItem>) items) {
            if (item.loaded) {
                item.badgeVisible = true;
            }
        }
        return count;
    }


    @Override
    protected final String getPackagePrefix() {
        return "com.hi.emojikeyboard.plugin.sticker.";
    }

    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params are used but the parent is left to
        // add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item_sticker, parent, false);
        return new StickerViewHolder(view);
    }


    @Override
    protected final String getArrayResourceName() {
        return "sticker_entry_values";
    }

    @Override
    protected final String getPresetPrefix() {
        return "sticker_";
    }

    @Override
    protected final String getKey() {
        return "KEY_STICKER";
    }

    @Override
    protected final Class getPluginClass() {
        return PluginItem.class;
    }

    @Override
    protected final boolean allowDefaultSelection() {
        // With this false, the sticker list gets no default selection.
        return false;
    }

    @Override
    protected final void selectDefault() {
        super.selectDefault();
    }

    @Override
    public final void openCheckout() {
        // The extra 2 is passed to CheckoutActivity as is, and that screen decides what it means.
        startActivity(new Intent(getContext(), CheckoutActivity.class).putExtra("EXTRA_SHOW_EMOJI", 2));
    }
}
