package com.hi.emojisetting.fragments.sticker;

import android.view.View;
import android.widget.TextView;

import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.commonlib.ResourceUtils;

public final class StickerViewHolder extends PluginViewHolder {
    TextView subtitleView;

    public StickerViewHolder(View itemView) {
        super(itemView);
        subtitleView = (TextView) itemView.findViewById(R.id.plugin_subtitle);
    }


    @Override
    public final void bind(int position, PluginItem item) {
        super.bind(position, item);

        // The subtitle is optional. It is the string resource named suffix +
        // "subDisplayName", looked up in the item's own context. An id of 0 or less means there is
        // none, and the view is set to GONE so it takes no space.
        int resId = ResourceUtils.getResourceIdByType(item.context, item.suffix + "subDisplayName", "string");
        if (resId > 0) {
            subtitleView.setText(item.context.getString(resId));
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bindWithFragment(int position, PluginItem item, PluginFragment fragment) {
        super.bindWithFragment(position, item, fragment);
    }
}
