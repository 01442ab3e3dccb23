/*
 * Catalog for a style kept in another installed package. Drawables are looked up in that package's
 * context and named through the id-to-name table, while the base's eight arrays are still read
 * from the context given to ensureLoaded. Keys use "emoji_" plus the style key, so recents and
 * page state stay per style, and caching is off.
 */
package com.selvirel.emojitips.views;

import android.content.Context;

import com.hi.emojikeyboard.ArrayIds;
import com.selvirel.commonlib.AppMarketUtil;

public final class PluginEmojiCatalog extends EmojiCatalog {

    Context pluginContext;

    String prefix;

    public final static String getPluginPackage(){
        return "com.hi.emojikeyboard.plugin.emojistyle.";
    }
    public PluginEmojiCatalog(Context context, String styleKey) {
        // getPackageContext is given the style key; recycle later drops the stored context.
        pluginContext = AppMarketUtil.getPackageContext(context, styleKey);
        prefix = "emoji_" + styleKey;
    }

    @Override
    public final Context getResourceContext(Context context) {
        return pluginContext;
    }

    @Override
    protected final String categoryIcon(int id) {
        return categoryIconName(id);
    }
    @Override
    protected final String categoryName(int id) {
        return categoryTitleName(id);
    }

    @Override
    protected final int resourceId(Context context,
            String text, String code) {
        // The lookup ignores the passed context and uses the plugin package's context instead.
        return super.resourceId(pluginContext, text, code);
    }

    @Override
    public final int firstCategoryId() {
        return ArrayIds.ios_emoji_1_smiley_people;
    }

    @Override
    public final int getPageSize() {
        return 8;
    }

    @Override
    public final String getPrefix() {
        return prefix;
    }

    @Override
    protected final boolean isCacheEnabled() {
        return false;
    }


    @Override
    protected final void recycle() {
        super.recycle();
        pluginContext = null;
    }

}
