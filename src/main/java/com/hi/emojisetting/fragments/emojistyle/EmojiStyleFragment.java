/*
 * Configures the generic plugin list fragment for emoji styles. Each override returns one fixed
 * setting: the preference key, the plugin item class, the package prefix from the emoji catalog,
 * the default style from settings, the preset names, the preset prefix and the array resource
 * name. It also creates this tab's item views and, when checkout is requested, starts the checkout
 * activity.
 */
package com.hi.emojisetting.fragments.emojistyle;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojisetting.CheckoutActivity;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.emojitips.views.PluginEmojiCatalog;

public class EmojiStyleFragment extends PluginFragment {
    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        // Inflates using the parent for layout parameters but does not attach the view, which
        // leaves attaching to the caller.
        return new EmojiStyleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item_emojistyle_view, parent, false));
    }

    @Override
    protected final String getKey() {
        return "KEY_EMOJI_STYLE_NEW2";
    }

    @Override
    protected final Class getPluginClass() {
        return PluginItem.class;
    }

    @Override
    protected final String getPackagePrefix() {
        return PluginEmojiCatalog.getPluginPackage();
    }

    @Override
    public final String getDefaultPackage() {
        return Setting.getDefaultStyleKey(getContext());
    }

    @Override
    protected final String[] getPresetNames() {
        return AppConfig.emojiStyles;
    }

    @Override
    protected final String getPresetPrefix() {
        return "emojistyle_";
    }

    @Override
    protected final String getArrayResourceName() {
        return "emoji_style_entry_values";
    }

    @Override
    public final void openCheckout() {
        // Passes the value 0 under EXTRA_SHOW_EMOJI for the checkout screen to read.
        startActivity(new Intent(getContext(), CheckoutActivity.class).putExtra("EXTRA_SHOW_EMOJI", 0));
    }
}
