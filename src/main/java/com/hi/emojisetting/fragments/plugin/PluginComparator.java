/*
 * Orders plugin items for display: the default item first, then the selected item, then ascending
 * order value, then installTime.
 */
package com.hi.emojisetting.fragments.plugin;

import java.util.Comparator;

final class PluginComparator implements Comparator {
    final PluginFragment fragment;

    PluginComparator(PluginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        // The result starts at -1, so the item whose flag is set sorts first. isDefault true
        // against false gives -1; the reverse gives 1.
        int result = -1;
        PluginItem info0 = (PluginItem) arg0;
        PluginItem info1 = (PluginItem) arg1;
        if(info0.isDefault != info1.isDefault) {
            if(!info0.isDefault) {
                result = 1;
            }
        }else if(info0.selected != info1.selected){
            if(!info0.selected) {
                result = 1;
            }
        }else if(info0.order != info1.order) {
            // Both order values come from bindPlugin's argument or stay at their initial -1.
            result = info0.order - info1.order;
        } else {
            result = info0.installTime.compareTo(info1.installTime);
        }
        return result;
    }
}
