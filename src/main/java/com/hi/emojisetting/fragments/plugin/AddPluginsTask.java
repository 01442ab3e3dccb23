/*
 * Splices a batch of newly loaded plugin items into the adapter's list on the handler's thread.
 * The last insertOffset entries stay at the end, and the RecyclerView is told exactly which range
 * was inserted.
 */
package com.hi.emojisetting.fragments.plugin;

import java.util.LinkedList;
import java.util.List;

final class AddPluginsTask implements Runnable {
    final PluginFragment fragment;
    final LinkedList plugins;

    AddPluginsTask(PluginFragment fragment, LinkedList plugins) {
        this.fragment = fragment;
        this.plugins = plugins;
    }

    @Override
    public final void run() {
        PluginAdapter pluginAdapter = fragment.adapter;
        if(pluginAdapter != null) {
            List pluginItems = pluginAdapter.items;
            if(pluginItems != null) {
                // The position is counted from the end. With 10 items and insertOffset 2, the
                // batch lands at index 8, ahead of the final two entries.
                int position = pluginItems.size() - fragment.insertOffset;
                pluginItems.addAll(position, plugins);
                pluginAdapter.notifyItemRangeInserted(position, plugins.size());
            }
        }
    }
}
