/*
 * RecyclerView adapter over a plain list of PluginItem objects. View holders come from the owning
 * fragment, and selection changes ask the fragment to re-mark the list so that only the affected
 * rows are redrawn.
 */
package com.hi.emojisetting.fragments.plugin;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class PluginAdapter extends RecyclerView.Adapter {
    /**
     * Other classes read, clear and refill this list directly. The field is final, so the list is
     * always changed in place.
     */
    public final List items = new ArrayList();
    private Activity activity;
    PluginFragment fragment;

    public PluginAdapter(Activity activity, PluginFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PluginViewHolder holder = fragment.createViewHolder(parent);
        holder.setFragment(fragment);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PluginViewHolder) holder).bind(position, (PluginItem)items.get(position));
    }

    public final void updateSelection(int newSelectedIndex) {
        // markSelected returns the index that was selected before re-marking. The old row and the
        // new row are each redrawn, and -1 means no row was selected before.
        final int oldIndex = fragment.markSelected(items);
        if (oldIndex != -1) {
            notifyItemChanged(oldIndex);
        }
        notifyItemChanged(newSelectedIndex);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Re-marks the selection and redraws every row. It is used after the list contents or their
     * order may have changed.
     */
    public final void refreshItems() {
        fragment.markSelected(items);
        notifyDataSetChanged();
    }

    /**
     * After this call, fragment is null, so holders can no longer be created and selections can no
     * longer be updated.
     */
    public final void recycle() {
        activity = null;
        fragment = null;
        if (items != null) {
            items.clear();
        }
    }
}
