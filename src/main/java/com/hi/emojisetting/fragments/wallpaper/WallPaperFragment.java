/*
 * Configures PluginFragment for keyboard background plugins. Its hooks supply the resource array
 * name, package prefix, suffix, preference key and holder type, with no presets and no default
 * selection allowed. A successful selection also writes a theme name preference, and the default
 * selection hides the first plugin's badge.
 */
package com.hi.emojisetting.fragments.wallpaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.commonlib.ResourceUtils;

public class WallPaperFragment extends PluginFragment {
    @Override
    public final boolean selectPlugin(final int position, PluginItem item) {
        if (super.selectPlugin(position, item)) {
            Context context = getContext();
            if (context != null) {
                // Runs only when the base selection succeeds, and stores the app's own package
                // name joined to a fixed prefix, as "<package>:themecustom_".
                ResourceUtils.setStringPreference(context, "KEY_THEME_NAME",
                        context.getPackageName() + ":" + "themecustom_");
            }
            return true;
        }
        return false;
    }

    @Override
    public final String getDefaultPackage() {
        return "";
    }

    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it to parent, since RecyclerView attaches holder
        // views itself.
        return new WallPaperViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item, parent,
                        false));
    }

    @Override
    protected final String getArrayResourceName() {
        return "kb_background_entry_values";
    }

    @Override
    protected final String getPackagePrefix() {
        return "kbbackground_";
    }

    @Override
    protected final String getPluginSuffix() {
        return "-";
    }

    @Override
    protected final boolean allowDefaultSelection() {
        return false;
    }

    @Override
    protected final String[] getPresetNames() {
        return new String[0];
    }

    @Override
    protected final Class getPluginClass() {
        return PluginItem.class;
    }

    @Override
    protected final String getKey() {
        return "KEY_KB_BACKGROUND";
    }

    @Override
    protected final void selectDefault() {
        super.selectDefault();

        // Expects installedPlugins to hold an entry at index 0 once the base default selection has
        // run.
        PluginItem cur = (PluginItem) installedPlugins.get(0);
        cur.badgeVisible = false;
    }
}
