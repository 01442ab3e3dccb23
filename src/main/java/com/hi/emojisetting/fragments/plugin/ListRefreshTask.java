/*
 * Runs the fragment's updateList later on the handler's thread, so a full list replacement happens
 * outside the caller.
 */
package com.hi.emojisetting.fragments.plugin;

import java.util.LinkedList;

final class ListRefreshTask implements Runnable {
    final PluginFragment fragment;
    final LinkedList plugins;

    ListRefreshTask(PluginFragment fragment, LinkedList plugins) {
        this.fragment = fragment;
        this.plugins = plugins;
    }

    @Override
    public final void run() {
        fragment.updateList(plugins);
    }
}
