/*
 * Backs the emoji style list. The constructor adds one item per built-in style key from a resource
 * array. If the stored style is neither built in nor an installed package, the constructor resets
 * it to the default. It then starts an AppScanThread given this adapter. buildStyleItem turns a
 * plugin package into an item, or null. getView renders each row and derives its check mark from
 * the stored preference. recycle(), called when the dialog is dismissed, clears the items,
 * interrupts and drops the thread, and releases the context.
 */
package com.hi.emojikeyboard.setting;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.emojikeyboard.ArrayIds;
import com.hi.emojikeyboard.DrawableIds;
import com.hi.emojikeyboard.LayoutIds;
import com.hi.emojikeyboard.ViewIds;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.EmojiCatalog;
import com.selvirel.emojitips.views.EmojiPanel;
import com.selvirel.emojitips.views.PluginEmojiCatalog;

import java.util.ArrayList;
import java.util.List;

public final class EmojiStyleAdapter extends BaseAdapter {
    /**
     * Holds EmojiStyleItem objects. The built-in entries come first, in resource-array order, so
     * positions 0 and 2 here match the special cases in the constructor and getView.
     */
    List styleItems = new ArrayList();
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * adapter.
     */
    Handler mHandler = new Handler();
    /**
     * Started as the last step of the constructor; recycle() interrupts it and sets the field to
     * null.
     */
    Thread loaderThread = new AppScanThread(this);
    Context mContext;

    public EmojiStyleAdapter(Context context) {
        mContext = context;
        // Each entry is a style key; its display name is the string resource named key +
        // "displayName".
        String[] originStyles = context.getResources().getStringArray(ArrayIds.emoji_style_entry_values);
        String[] originStyleDisplayNames = new String[originStyles.length];
        for (int i = 0; i < originStyleDisplayNames.length; i++) {
            originStyleDisplayNames[i] = ResourceUtils.getStringByName(context, originStyles[i] + "displayName");
        }
        boolean hasOriginChecked = false;
        String es = Setting.getEmojiStyle(this.mContext);
        for (int i = 0; i < originStyleDisplayNames.length; i++) {
            EmojiStyleItem pkg = new EmojiStyleItem(this);
            pkg.context = context;
            pkg.displayName = originStyleDisplayNames[i];
            // Built-in ids take the form "<own package>:<key>", the same form prefixWithPackage
            // builds. This lets them be compared directly with the stored style.
            pkg.packageName = this.mContext.getPackageName() + ":" + originStyles[i];
            if (TextUtils.equals(pkg.packageName, es)) {
                hasOriginChecked = true;
            }
            // Positions 0 and 2 get an emoji text sample as their description and keep the default
            // previewIconRes. Every other position gets the drawable named key + "preview_icon".
            switch (i) {
                case 0:
                    pkg.description = EmojiPanel.hexToEmojiString("1f61c");
                    break;
                case 2:
                    pkg.description = EmojiPanel.hexToEmojiString("1f61c");
                    break;
                default:
                    pkg.previewIconRes = ResourceUtils.getResourceIdByType(this.mContext, originStyles[i] + "preview_icon", "drawable");
                    break;
            }
            this.styleItems.add(pkg);
        }
        // Fall back to the default style when the selected plugin is no longer installed.
        if (!hasOriginChecked && AppMarketUtil.getPackageContext(this.mContext, es) == null) {
            // The stale key is handed to EmojiCatalog before the preference is overwritten.
            EmojiCatalog.recycleStyle(es);
            // Writes the same key that getEmojiStyle reads, so later reads return the default
            // style.
            ResourceUtils.setStringPreference(this.mContext, "KEY_EMOJI_STYLE_NEW2", Setting.getDefaultStyleKey(this.mContext));
        }
        // Started only after every built-in item has been added.
        this.loaderThread.start();
    }

    /**
     * Unchecked cast; it holds only while styleItems contains nothing but EmojiStyleItem objects.
     */
    public final EmojiStyleItem getItemAt(int idx) {
        return (EmojiStyleItem) this.styleItems.get(idx);
    }

    public final int getCount() {
        return this.styleItems.size();
    }

    public final Object getItem(int idx) {
        return this.styleItems.get(idx);
    }

    public final long getItemId(int idx) {
        return idx;
    }

    /**
     * Reuses oldView when one is given. Typeface, check mark, check state and image are all set on
     * every call, because a reused row keeps whatever the previous item set.
     */
    public final View getView(int idx, View oldView, ViewGroup parentGroup) {
        View view;
        Context parentCtx = parentGroup.getContext();
        EmojiStyleItem item = (EmojiStyleItem) this.styleItems.get(idx);
        if (oldView == null) {
            view = LayoutInflater.from(parentCtx).inflate(LayoutIds.emoji_style_item, null);
        } else {
            view = oldView;
        }
        TextView textView = (TextView) view.findViewById(ViewIds.emoji_style_text);
        // Position 2 uses EmojiPanel's typeface to draw its sample; every other row resets to the
        // default typeface.
        if (idx == 2) {
            textView.setTypeface(EmojiPanel.getTypeface(parentCtx));
        } else {
            textView.setTypeface(null);
        }
        textView.setText(item.description);
        CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(ViewIds.emoji_style_checked_text);
        // Items not installed show a download drawable. Installed items resolve the theme's
        // single-choice indicator attribute to a drawable id.
        if (!item.installed) {
            checkedTextView.setCheckMarkDrawable(DrawableIds.theme_download);
        } else {
            TypedValue checkMarkDrawable = new TypedValue();
            parentCtx.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, checkMarkDrawable, true);
            checkedTextView.setCheckMarkDrawable(checkMarkDrawable.resourceId);
        }
        checkedTextView.setText(item.displayName);
        // Read from the preference on every bind, so after StyleItemClickListener saves a new key,
        // redrawn rows show the new selection.
        if (TextUtils.equals(item.packageName, Setting.getEmojiStyle(parentCtx))) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        ImageView thumb = (ImageView) view.findViewById(ViewIds.emoji_style_img2);
        // Loaded through the item's own context, so a plugin's icon id resolves against that
        // plugin's resources. Zero or below shows no image.
        if (item.previewIconRes > 0) {
            thumb.setImageDrawable(ContextCompat.getDrawable(item.context, item.previewIconRes));
        } else {
            thumb.setImageDrawable(null);
        }
        return view;
    }

    /**
     * After this runs, getCount returns 0 and mContext is null.
     */
    final void recycle() {
        this.styleItems.clear();
        if (this.loaderThread != null) {
            this.loaderThread.interrupt();
            this.loaderThread = null;
        }
        this.mContext = null;
    }

    /**
     * Returns null unless all of these hold: the name starts with the plugin prefix, a context for
     * that package is obtained, and the package has both a "preview_icon" drawable and a
     * "displayName" string. The new item keeps the plugin's context.
     */
    final EmojiStyleItem buildStyleItem(Context context, String packageName) {
        EmojiStyleItem entry = null;
        if (packageName != null && packageName.startsWith(PluginEmojiCatalog.getPluginPackage())) {
            Context thirdCtx = AppMarketUtil.getPackageContext(context, packageName);
            if (thirdCtx != null) {
                int iconResId = ResourceUtils.getResourceIdByType(thirdCtx, "preview_icon", "drawable");
                if (iconResId != 0) {
                    int idName = ResourceUtils.getResourceIdByType(thirdCtx, "displayName", "string");
                    if (idName != 0) {
                        entry = new EmojiStyleItem(this);
                        entry.previewIconRes = iconResId;
                        entry.displayName = thirdCtx.getString(idName);
                        entry.context = thirdCtx;
                        entry.packageName = packageName;
                    }
                }
            }
        }
        return entry;
    }
}
