/*
 * One entry in a plugin list, either read from a plugin package's resources by bindPlugin or built
 * as a preset by init. key identifies the item for selection: it is the package name, plus ":" and
 * the suffix when a suffix is set at the time updateKey runs. isDefault, selected, order and
 * installTime feed PluginComparator, while loaded and status decide checkAccess.
 */
package com.hi.emojisetting.fragments.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.hi.emojisetting.R;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import versioncheck.VersionCheckResult;

public class PluginItem {
    public VersionCheckResult status;
    public String packageName;
    public String key;
    public String displayName;
    public int iconRes;
    public Context context;
    public String suffix;
    /**
     * Stays -1 until bindPlugin stores its installTime argument here.
     */
    public int order = -1;
    public boolean hasError = false;
    public boolean loaded = false;
    public boolean selected = false;
    public Long installTime = 0L;
    public boolean isDefault = false;
    public boolean badgeVisible = false;

    /**
     * Returns true only for a loaded item whose status is absent or is neither -1 nor -3. Status
     * -3 shows the plugin_free_expired toast instead. An unloaded item, or status -1, opens the
     * market page for the package, and any exception from that is ignored.
     */
    public final boolean checkAccess(Context context) {
        boolean result = false;
        if (context != null) {
            if (this.loaded == true
                    && (status == null || (status.status != -1))) {
                if (status != null
                        && status.status == -3) {
                    Toast.makeText(
                            context,
                            context.getString(
                                    R.string.plugin_free_expired,
                                    context.getString(R.string.free_tag),
                                    status.label), Toast.LENGTH_LONG).show();
                } else {
                    result = true;
                }
            } else {
                try {
                    Intent marketIntent = AppMarketUtil.buildMarketIntent(
                            context, packageName);
                    if (marketIntent != null) {
                        context.startActivity(marketIntent);
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public final PluginItem init(Context context, String displayName,
                                 int resId, String packageName, String suffix) {
        this.context = context;
        // The suffix is cleared before updateKey, so a preset's key is just its package name. It
        // is then set to the resource prefix afterwards.
        this.suffix = "";
        this.displayName = displayName;
        this.iconRes = resId;
        this.packageName = packageName;
        updateKey();
        this.suffix = suffix;
        return this;
    }

    /**
     * The prefix (null becomes "") is both the resource prefix and the key suffix. Package p with
     * prefix "x_" reads "x_preview_img" and "x_displayName" and gets key "p:x_"; an empty prefix
     * gives key "p". The installTime argument is stored as order.
     */
    public final void bindPlugin(Context pluginContext, String prefix,
                                 int installTime) {
        this.context = pluginContext;
        this.status = null;
        this.suffix = prefix;
        this.order = installTime;
        if (this.suffix == null) {
            this.suffix = "";
        }
        try {
            this.iconRes = ResourceUtils.getResourceIdByType(pluginContext,
                    this.suffix + "preview_img", "drawable");
            this.displayName = ResourceUtils.getStringByName(pluginContext,
                    suffix + "displayName");
            this.loaded = true;
        } catch (IllegalAccessError e) {
            this.displayName = "Plugin format error!";
            this.hasError = true;
            this.loaded = false;
        }
        this.packageName = pluginContext.getPackageName();
        updateKey();
    }

    public final void updateKey() {
        this.key = this.packageName;
        if (!TextUtils.isEmpty(this.suffix)) {
            this.key = this.key + ":" + this.suffix;
        }
    }
}
