/*
 * Sets up the plugin list for keyboard themes and adds a preview flow. Tapping a valid row opens
 * PreviewActivity with a shared-element transition and remembers that row's holder. When a result
 * with request code 2 comes back OK with a setting name, the item with that key is selected, after
 * a reveal animation if it is the remembered row. lastAppliedKey holds the package last reloaded,
 * so the emoji catalog is reloaded only when the selection has changed. That check runs on pause,
 * when a page drag starts and before checkout.
 */
package com.hi.emojisetting.fragments.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.StoreConfig;
import com.hi.emojisetting.PreviewActivity;
import com.hi.emojisetting.R;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.hi.emojisetting.fragments.plugin.PluginItem;
import com.hi.emojisetting.fragments.plugin.PluginViewHolder;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.emojitips.views.EmojiCatalog;
import theme.ThemeManager;
import transition.ActivityLauncher;
import transition.TransitionOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题的操作相关
 */
public class ThemeFragment extends PluginFragment {
    /**
     * The selected package as of the last catalog reload. It is set in onCreate, so nothing
     * reloads until the selection changes.
     */
    String lastAppliedKey = null;
    /**
     * The row whose preview is open. It is cleared after a result and in onDestroy, so no stale
     * row is animated later.
     */
    ThemeViewHolder pendingHolder = null;

    @Override
    public final String getDefaultPackage() {
        Context context = getContext();
        // While detached, getContext is null and the default package is empty.
        if (context == null) {
            return "";
        } else {
            String pkg = context.getPackageName();
            if (!TextUtils.isEmpty("")) {
                pkg += ":";
            }
            return pkg;
        }

    }

    @Override
    protected final String getPluginSuffix() {
        return ".lite";
    }

    @Override
    protected final String[] getPresetNames() {
        List<String> data = new ArrayList<>();
        data.add("os9");
        data.add("pink");
        data.add("wp8");
        data.add("os7black");
        data.add("neon");
        data.add("blackpink");
        data.add("black3");
        data.add("black1");
        data.add("gb");
        data.add("black2");
        return data.toArray(new String[data.size()]);
    }

    @Override
    protected final String getPackagePrefix() {
        return ThemeManager.getPluginPackagePrefix();
    }

    @Override
    public final PluginViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    protected final String getArrayResourceName() {
        return "theme_prefix";
    }

    @Override
    protected final String getKey() {
        return "KEY_THEME_NAME";
    }

    @Override
    protected final Class getPluginClass() {
        return PluginItem.class;
    }

    @Override
    protected final void onPluginSelected(int index, PluginItem newItem) {
        ResourceUtils.setStringPreference(getContext(), "KEY_KB_BACKGROUND", "");
        super.onPluginSelected(index, newItem);
    }

    @Override
    protected final boolean allowDefaultSelection() {
        return false;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Only the start of a drag triggers the check. Settling and idle states do not.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            this.refreshThemeIfChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.refreshThemeIfChanged();
    }

    private void refreshThemeIfChanged() {
        // TextUtils.equals accepts nulls: null against "x" counts as a change and reloads, while
        // null against null does not.
        if (!TextUtils.equals(this.lastAppliedKey, this.getSelectedPackage())) {
            this.lastAppliedKey = this.getSelectedPackage();
            EmojiCatalog.startReload(getContext());
        }
    }

    @Override
    protected final int indexForPackage(String packageName) {
        // Package names and action strings go through the same themePackageType lookup, so both
        // map to indices the same way.
        return ThemeManager.themePackageType(packageName);
    }

    @Override
    protected final int indexForAction(String action) {
        return ThemeManager.themePackageType(action);
    }

    @Override
    public final void bindItem(int index, PluginViewHolder holder) {
        PluginItem item = (PluginItem) this.adapter.items.get(index);
        // An invalid item opens nothing and leaves pendingHolder unchanged.
        if (!this.isInvalid(item)) {
            Intent intent = new Intent(this.getContext(), PreviewActivity.class);
            intent.putExtra("EXTRA_IMG_PACKNAME", item.context.getPackageName());
            intent.putExtra("EXTRA_IMG_ID", item.iconRes);
            intent.putExtra("EXTRA_SETTING_NAME", item.key);
            intent.putExtra("EXTRA_INSTALLED", item.loaded);
            // The pro flag is added only when the app is locked, the item comes from this app's
            // own package and its suffix is not empty.
            if (!AppConfig.isUnlocked() && TextUtils.equals(item.packageName, this.getContext().getPackageName())) {
                String resourcePrefix = item.suffix;
                StoreConfig storeConfig = AppConfig.storeConfig;
                if (!TextUtils.equals(resourcePrefix, "")) {
                    intent.putExtra("EXTRA_NEED_IAP_PRO", true);
                }
            }

            // Pairs the row's preview image with the preview_image id so the transition can
            // animate it into the preview screen.
            Pair[] pairs = new Pair[]{new Pair(holder.previewImage, R.id.preview_image)};
            TransitionOptions transitionOptions = TransitionOptions.create(this.getActivity(), pairs);
            ActivityLauncher.launch(this, intent, transitionOptions.toBundle());
            // Stored after launch so that onActivityResult can compare the returning key's row
            // with this holder's position.
            this.pendingHolder = (ThemeViewHolder) holder;
        }
    }

    @Override
    public final void openCheckout() {
        this.refreshThemeIfChanged();
        super.openCheckout();
    }

    @Override
    public final int getSpanCount() {
        // The theme list shows two columns.
        return 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // On any other result nothing is selected, but pendingHolder is still cleared below.
            if (resultCode == Activity.RESULT_OK) {
                String targetSettingName = data.getStringExtra("EXTRA_SETTING_NAME");

                // Scans the items for the first key equal to the returned setting name. The break
                // stops at that first match.
                for (int i = 0; i < this.adapter.items.size(); ++i) {
                    PluginItem item = (PluginItem) this.adapter.items.get(i);
                    if (TextUtils.equals(item.key, targetSettingName)) {
                        // If the row that opened the preview matches, the item is selected only
                        // after its reveal ends. If dispatchItem is false, nothing is selected
                        // here. Any other row is selected at once.
                        if (this.pendingHolder != null && this.pendingHolder.position == i) {
                            if (this.dispatchItem(item)) {
                                this.pendingHolder.playRevealAnimation(new ThemeAnimationListener(this, i, item));
                            }
                        } else {
                            this.selectPlugin(i, item);
                        }
                        break;
                    }
                }
            }

            this.pendingHolder = null;
        } else {
            // Other request codes are left to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the starting selection before any drag, pause or checkout can compare against
        // it.
        this.lastAppliedKey = this.getSelectedPackage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.pendingHolder = null;
    }
}
