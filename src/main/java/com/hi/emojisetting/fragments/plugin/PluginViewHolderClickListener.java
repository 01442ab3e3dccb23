/*
 * Forwards a click on a plugin row to its fragment's bindItem, passing the position recorded by
 * the last bind and the holder itself.
 */
package com.hi.emojisetting.fragments.plugin;

import android.view.View;

final class PluginViewHolderClickListener implements View.OnClickListener {
    final PluginViewHolder holder;

    PluginViewHolderClickListener(PluginViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.pluginFragment.bindItem(holder.position, holder);
    }
}
