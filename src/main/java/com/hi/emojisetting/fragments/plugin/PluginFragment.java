/*
 * Abstract list screen for one kind of plugin package; subclasses supply resource names, package
 * prefix, preference key, presets and view holders. Items come from the host app's own resources
 * (selectDefault), from installed packages reported through onPackagesUpdated or package
 * broadcasts, and from built-in presets that are appended when no shown item has their package.
 * Every list is marked against the stored selection preference and sorted with PluginComparator
 * before it fills the adapter's shared items list. Selecting an item checks access and billing,
 * then writes the preference. pauseUpdates and PluginHandler's delayed PAUSE_AFTER_UPDATE message
 * keep ready false for a short window.
 */
package com.hi.emojisetting.fragments.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.hi.emojisetting.CheckoutActivity;
import com.hi.emojisetting.IconHolder;
import com.hi.emojisetting.MainActivity;
import com.hi.emojisetting.PackageKey;
import com.hi.emojisetting.PackageUpdateListener;
import com.hi.emojisetting.R;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import util.HashUtil;
import theme.ThemeManager;
import versioncheck.VersionChecker;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class PluginFragment extends Fragment implements PackageUpdateListener {

    protected PluginAdapter adapter;
    protected RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Package names left out of scans. Each skipped package also lowers totalPlugins, so the
     * progress display can still reach 100%.
     */
    protected Set skippedPackages = new HashSet();
    /**
     * Progress counters that PluginHandler reads to show the scanning percentage in the snackbar.
     */
    protected int totalPlugins = 0, scannedPlugins = 0;

    Snackbar snackbar;
    String currentPackage = "";
    /**
     * loadStarted stops attachToActivity from starting a second load. ready is false during the
     * pause window that pauseUpdates opens.
     */
    boolean loadStarted = false, ready = true;
    /**
     * Items built from the host app's own resources by selectDefault. onPackagesUpdated copies
     * this list as the starting point of every non-async rebuild.
     */
    protected LinkedList installedPlugins = null;
    /**
     * Preset items. updateList appends each preset whose packageName matches none of the shown
     * items.
     */
    LinkedList presetPlugins = new LinkedList();
    protected PluginHandler handler = new PluginHandler(this);
    /**
     * Number of trailing adapter entries that AddPluginsTask keeps behind its inserted batches.
     */
    protected int insertOffset = 0;
    protected boolean pendingBilling = false;
    /**
     * Set in onDestroy. A scan in progress in onPackagesUpdated stops at its next package.
     */
    private boolean destroyed = false;
    int selectedIndex = -1;
    private int pageIndex;
    protected boolean asyncPreview = false;

    public abstract PluginViewHolder createViewHolder(ViewGroup parent);

    /**
     * Subclasses return true to insert each package's items as soon as they load, instead of doing
     * one sorted rebuild at the end.
     */
    protected boolean isAsync() {
        return false;
    }

    /**
     * Name of the string array, inside a plugin package, whose entries are the resource prefixes
     * of that package's items. loadPlugins reads it.
     */
    protected abstract String getArrayResourceName();

    protected abstract Class getPluginClass();

    protected abstract String getPackagePrefix();

    public abstract String getDefaultPackage();

    protected abstract String getKey();

    protected abstract String[] getPresetNames();

    protected String getPluginSuffix() {
        return "";
    }

    protected String getPresetPrefix() {
        return "";
    }

    public int getSpanCount() {
        return 1;
    }

    private MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        } else if (!(activity instanceof MainActivity)) {
            return null;
        }
        return (MainActivity) activity;
    }

    public void pauseUpdates() {
        // Removing the pending message first restarts the window, so ready becomes true
        // PAUSE_INTERVAL (3000 ms) after the latest call, not after the first one.
        handler.removeMessages(PluginHandler.PAUSE_AFTER_UPDATE);
        ready = false;
        handler.sendMessageDelayed(handler.obtainMessage(PluginHandler.PAUSE_AFTER_UPDATE), PluginHandler.PAUSE_INTERVAL);
    }

    private PluginItem newPluginInfo() {
        // Instantiates the subclass's plugin class through its no-argument constructor. Returns
        // null if reflection fails.
        Class clazz = getPluginClass();
        try {
            return (PluginItem) clazz.newInstance();
        } catch (java.lang.InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }

    private void sortAndPublish(List list) {
        sortList(list);
        updateList(list);
    }

    /**
     * A null list is ignored. An IllegalArgumentException from the sort is printed, and the list
     * is then used as it stands.
     */
    private void sortList(List list) {
        if (list != null) {
            try {
                Collections.sort(list, new PluginComparator(this));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces every entry of one package in list and reloads the package with delta as each
     * item's order value. Returns true only when the reload produced at least one item; otherwise
     * the old entries stay removed.
     */
    private boolean refreshPlugin(Context context, int delta, String packageName, List list) {
        // Walks backwards, so removing an entry does not shift the indices still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(((PluginItem) list.get(i)).packageName, packageName)) {
                list.remove(i);
            }
        }
        LinkedList arr = loadPlugins(context, AppMarketUtil.getPackageContext(context, packageName), delta);
        if (arr != null && arr.size() > 0) {
            list.addAll(arr);
            return true;
        }
        return false;
    }

    // Opens the plugin's billing screen when the plugin requires billing and no purchase is recorded yet.
    public static boolean startBillingIfNeeded(Context context, String packageName, Activity activity, Fragment fragment) {
        // Returns true only when it has launched a billing screen, which callers treat as "do not
        // select yet". It returns false when the package context is unavailable, when the plugin
        // does not declare plugin_billing, or when a purchase is already recorded.
        Context pluginContext = AppMarketUtil.getPackageContext(context, packageName);
        boolean result = false;
        if (pluginContext == null) {
            return false;
        } else if (!ResourceUtils.getBoolean2(pluginContext, "plugin_billing")) {
            return false;
        } else {
            SharedPreferences sharedPreferences = pluginContext.getSharedPreferences(packageName, Context.MODE_WORLD_READABLE);
            // The purchase flag is read from the plugin's own preferences file, named after the
            // package, under a key hashed from the package name.
            result = sharedPreferences.getBoolean(HashUtil.hash(packageName.getBytes()), false);
            if (!result) {
                // The billing screen is resolved by the implicit action packageName + ".billing".
                // The result returns with request code RESULT_FIRST_USER and is handled in
                // onActivityResult. When activity is null, fragment must be non-null.
                Intent intent = new Intent(packageName + ".billing");
                if (activity != null) {
                    activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                } else {
                    fragment.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one item per entry of the plugin's named string array. The installTime argument
     * becomes each item's order value, while the item's own installTime field receives the
     * package's first install time. Returns an empty list when package info cannot be found.
     */
    public LinkedList loadPlugins(Context context, Context pluginContext, int installTime) {
        LinkedList result = new LinkedList();
        PackageInfo packageInfo;
        try {
            packageInfo = pluginContext.getPackageManager().getPackageInfo(pluginContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return result;
        }
        Resources res = pluginContext.getResources();
        int identifier = res.getIdentifier(getArrayResourceName(), "array", pluginContext.getPackageName());
        String[] pluginNames;
        if (identifier != 0) {
            pluginNames = res.getStringArray(identifier);
        } else {
            // A missing array still yields one item, built with an empty prefix, so every
            // resolvable package contributes at least one entry.
            pluginNames = new String[]{""};
        }
        String selectedPackage = getSelectedPackage();
        PluginItem info;
        int count = pluginNames.length;
        for (int i = 0; i < count; i++) {
            String pluginName = pluginNames[i];
            info = newPluginInfo();
            info.bindPlugin(pluginContext, pluginName, installTime);
            info.status = VersionChecker.getInstance(context).checkAppVersion(context, info.packageName);
            // The same context object means the items come from the host app itself, so their
            // installTime is 0.
            if (context != pluginContext) {
                info.installTime = packageInfo.firstInstallTime;
            } else {
                info.installTime = 0L;
            }
            // If the currently stored selection is this item and its version status is one of
            // three negative codes, the stored preference falls back to the default package.
            if (TextUtils.equals(selectedPackage, info.key)) {
                if ((info.status != null) && (info.status.status == -1 || info.status.status == -3 || info.status.status == -2)) {
                    ResourceUtils.setStringPreference(getContext(), getKey(), getDefaultPackage());
                }
            }
            result.add(info);
        }
        return result;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final boolean isPreviewMode() {
        return asyncPreview;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Selects the plugin at position, which can fail the access checks or open billing, and then
     * binds the holder. Positions past the end of the list are ignored.
     */
    public void bindItem(int position, PluginViewHolder holder) {
        List items = adapter.items;
        if (position < items.size()) {
            PluginItem pluginItem = (PluginItem) items.get(position);
            selectPlugin(position, pluginItem);
            holder.bindWithFragment(position, pluginItem, this);
        }
    }

    public void loadIcon(IconHolder holder) {
        if (getContext() == null) {
            return;
        }
        ImageView imageView = holder.imageView;
        // The tag must still be this holder; a recycled view carries a different tag. The slot
        // must also be set.
        if (imageView.getTag() == holder && holder.slot != 0) {
            Context curContext = holder.context;
            Resources resources = curContext.getResources();
            if (resources != null) {
                // The decoded drawable is parked in the tag. PluginHandler then sets it as the
                // image and replaces the tag with the slot number.
                imageView.setTag(ThemeManager.decodeScaledDrawable(imageView, resources, holder.slot));
                Message msg = handler.obtainMessage(PluginHandler.MSG_SHOW_ICON);
                msg.obj = imageView;
                msg.arg1 = holder.slot;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Every package with the prefix maps to 0, which later becomes its items' order value. Any
     * other name, or null, gives -1 and the package is skipped. With prefix "a.b.", package
     * "a.b.x" gives 0.
     */
    protected int indexForPackage(String packageName) {
        if (packageName == null) {
            return -1;
        }
        if (packageName.startsWith(getPackagePrefix())) {
            return 0;
        }
        return -1;
    }

    /**
     * Same rule as indexForPackage, applied to package names from broadcasts, but action must not
     * be null.
     */
    protected int indexForAction(String action) {
        if (action.startsWith(getPackagePrefix())) {
            return 0;
        }
        return -1;
    }

    /**
     * In async mode, each prefixed package is loaded into its own batch, marked as selected if it
     * matches, and inserted through AddPluginsTask. Otherwise all packages are reloaded into a
     * copy of installedPlugins, then marked, sorted and shown once. When needsComplicatedRefresh
     * is set, the showing is posted through ListRefreshTask; otherwise it happens immediately. The
     * installedPlugins list itself is never changed here.
     */
    @Override
    public void onPackagesUpdated(List packages, boolean needsComplicatedRefresh) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        totalPlugins = packages.size();
        boolean async = isAsync();
        loadStarted = true;
        LinkedList installedPlugins = new LinkedList();
        if (this.installedPlugins != null) {
            installedPlugins.addAll(this.installedPlugins);
        }
        for (Object pkg : packages) {
            PackageKey packageKey = (PackageKey) pkg;
            // Returning here discards everything scanned so far in this call.
            if (destroyed) {
                return;
            } else if (skippedPackages.contains(packageKey.packageName)) {
                totalPlugins--;
                continue;
            }
            int index = indexForPackage(packageKey.packageName);
            // Every package that is not skipped is counted, prefixed or not. With 10 packages of
            // which 2 are skipped, this call counts 8 against a total of 8.
            scannedPlugins++;
            if (index == -1) {
                continue;
            }
            if (async) {
                currentPackage = packageKey.packageName;
                LinkedList temp = new LinkedList();
                if (refreshPlugin(context, index, currentPackage, temp)) {
                    String selectedPackage = getSelectedPackage();
                    for (Object obj : temp) {
                        // Only loaded items can carry the selection, which matches the rule in
                        // markSelected.
                        if (((PluginItem) obj).loaded && TextUtils.equals(((PluginItem) obj).key, selectedPackage)) {
                            ((PluginItem) obj).selected = true;
                        }
                    }
                    handler.post(new AddPluginsTask(this, temp));
                }
            } else {
                refreshPlugin(context, index, packageKey.packageName, installedPlugins);
            }
        }
        if (!async) {
            markSelected(installedPlugins);
            sortList(installedPlugins);
            if (needsComplicatedRefresh) {
                handler.post(new ListRefreshTask(this, installedPlugins));
            } else {
                updateList(installedPlugins);
            }
        }
    }

    public final boolean recycleHolder(IconHolder holder) {
        MainActivity mainActivity = getMainActivity();
        // Returns false when the fragment is not attached to a MainActivity.
        return mainActivity == null ? false : mainActivity.recycleHolder(holder);
    }

    /**
     * True only when the item is valid, passes checkAccess, and did not open a billing screen.
     * checkAccess may itself show a toast or open the market page.
     */
    protected final boolean dispatchItem(PluginItem plugin) {
        Context context = getContext();
        if (context != null && !isInvalid(plugin) && plugin.checkAccess(context)
                && !startBillingIfNeeded(context, plugin.packageName, null, this)) {
            return true;
        }
        return false;
    }

    public boolean selectPlugin(int position, PluginItem pluginItem) {
        if (!dispatchItem(pluginItem)) {
            return false;
        } else {
            onPluginSelected(position, pluginItem);
            return true;
        }
    }

    /**
     * Stores the chosen item's key as the selection preference, which markSelected compares
     * against each item's key, then redraws the list.
     */
    protected void onPluginSelected(int position, PluginItem pluginItem) {
        pauseUpdates();
        ResourceUtils.setStringPreference(getContext(), getKey(), pluginItem.key);
        if (ready) {
            adapter.updateSelection(position);
        } else {
            adapter.refreshItems();
        }
    }

    public final void attachToActivity() {
        MainActivity mainActivity = getMainActivity();
        // Starts loading through MainActivity at most once. onPackagesUpdated also sets
        // loadStarted, so a scan that is already running is not started again.
        if (mainActivity != null && !loadStarted) {
            loadStarted = true;
            mainActivity.runWithCallback(this, pendingBilling);
        }
    }

    public final IconHolder takePendingItem() {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity == null) {
            return null;
        }
        // Takes a holder from MainActivity's pool and ties it to this fragment. Returns null when
        // there is no MainActivity or the pool is empty.
        IconHolder holder = mainActivity.obtainHolder();
        if (holder != null) {
            holder.fragment = this;
        }
        return holder;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Items without hasError are valid, and every item is invalid when there is no context. An
     * erroring item also shows a toast naming the app by its label, falling back to the package
     * name when the label cannot be read.
     */
    protected final boolean isInvalid(PluginItem item) {
        Context context = getContext();
        if (context == null) {
            return true;
        } else if (!item.hasError) {
            return false;
        } else if (item.packageName == null) {
            return true;
        }
        CharSequence charSequence = item.packageName;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(item.packageName, 0);
            charSequence = context.getPackageManager().getApplicationLabel(appInfo);
        } catch (Exception e) {
            // ignore
        }
        Toast.makeText(context, "Plugin Format error plz check this Application: " + charSequence, Toast.LENGTH_LONG).show();
        return true;
    }


    public final void onPackageChanged(Context context, Intent intent) {
        String packageName;
        // Only package-added and package-removed broadcasts are handled; every other action is
        // ignored.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // Strips the "package:" scheme from the data string, leaving the bare package name.
            packageName = intent.getDataString().substring("package:".length());
            int index = indexForAction(packageName);
            if (index == -1) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // Added packages are reloaded straight into the adapter's list. Removed packages
                // have their entries deleted from the end backwards.
                refreshPlugin(context, index, packageName, adapter.items);
            } else {
                for (int i = adapter.items.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(packageName, ((PluginItem) adapter.items.get(i)).packageName)) {
                        adapter.items.remove(i);
                    }
                }
            }
            // Presets are built by init, which never sets loaded, so this filter drops them along
            // with unloaded items. updateList then re-appends the presets that are still
            // unmatched.
            LinkedList temp = new LinkedList();
            for (Object obj : adapter.items) {
                if (((PluginItem) obj).loaded) {
                    temp.add(obj);
                }
            }
            sortAndPublish(temp);
            adapter.refreshItems();
        }
    }

    protected boolean allowDefaultSelection() {
        return true;
    }

    /**
     * Sets selected on every loaded item whose key equals the stored selection and clears it on
     * all others. Returns the index that was selected before the call (the last one if several
     * were), or -1. Example: items A and B, B previously selected, stored key A: A becomes
     * selected, B is cleared, and 1 is returned.
     */
    protected int markSelected(List items) {
        // A null or empty list returns -1 and nothing changes.
        if (items == null || items.size() == 0) {
            return -1;
        }
        String selectedPackageName = getSelectedPackage();
        PluginItem firstItem = (PluginItem) items.get(0);
        int lastSelected = -1;
        boolean hasSelected = false;
        for (int i = 0; i < items.size(); i++) {
            PluginItem item = (PluginItem) items.get(i);
            if (item.selected) {
                lastSelected = i;
            }
            if (item.loaded && TextUtils.equals(item.key, selectedPackageName)) {
                item.selected = true;
                hasSelected = true;
            } else {
                item.selected = false;
            }
        }
        // When nothing matches and the subclass allows it, the first item is selected, even if it
        // is not loaded.
        if (!hasSelected && allowDefaultSelection()) {
            firstItem.selected = true;
        }
        return lastSelected;
    }

    // Shows the given items, followed by the presets whose package is not among them.
    final void updateList(List items) {
        if (items == null) {
            return;
        }
        LinkedList offlinePlugins = null;
        if (presetPlugins != null) {
            offlinePlugins = new LinkedList();
            for (Object preset : presetPlugins) {
                boolean needOffline = false;
                for (Object item : items) {
                    if (item != null) {
                        // needOffline ends true once any shown item has the preset's package. The
                        // preset is added only when it stays false.
                        needOffline = TextUtils.equals(((PluginItem) item).packageName, ((PluginItem) preset).packageName) || needOffline;
                    }
                }
                if (!needOffline) {
                    offlinePlugins.add(preset);
                }
            }
        }
        if (adapter != null && adapter.items != null) {
            adapter.items.clear();
            if (items != null) {
                adapter.items.addAll(items);
            }
            if (offlinePlugins != null && offlinePlugins.size() > 0) {
                adapter.items.addAll(offlinePlugins);
            }
            adapter.refreshItems();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the billing result from startBillingIfNeeded. The first item with the returned
        // package name is selected directly through onPluginSelected, without the checks in
        // dispatchItem.
        if (requestCode == Activity.RESULT_FIRST_USER && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String packageName = data.getStringExtra("plugin_billing");
                if (!TextUtils.isEmpty(packageName)) {
                    if (adapter != null) {
                        for (int i = 0; i < adapter.items.size(); i++) {
                            PluginItem pluginItem = (PluginItem) adapter.items.get(i);
                            if (TextUtils.equals(pluginItem.packageName, packageName)) {
                                onPluginSelected(i, pluginItem);
                                break;
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_plugin_fragment, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_checkout:
                openCheckout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openCheckout() {
        Intent checkoutIntent = new Intent(getContext(), CheckoutActivity.class);
        startActivity(checkoutIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. The adapter must exist before sortAndPublish, because updateList
        // writes into adapter.items. Presets must be built before sortAndPublish, so that
        // unmatched presets get appended.
        pauseUpdates();
        View root = inflater.inflate(R.layout.custom_pager_item, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_topics);
        FragmentActivity activity = getActivity();
        adapter = new PluginAdapter(activity, this);
        recyclerView.setAdapter(adapter);
        int spanCount = getSpanCount();
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        selectDefault();
        String[] presetNames = getPresetNames();
        if (presetNames != null) {
            presetPlugins = new LinkedList();
            for (String presetName : presetNames) {
                // Every preset field is derived from its name. With an empty preset prefix and
                // suffix, preset "x" gets package getPackagePrefix() + "x" and suffix "x_". Its
                // key stays the bare package name, because init applies the suffix only after
                // updateKey.
                presetPlugins.add(newPluginInfo().init(getContext(), ResourceUtils.getStringByName(getContext(), getPresetPrefix() + presetName + "_" + "displayName"), ResourceUtils.getResourceIdByType(getContext(), getPresetPrefix() + presetName + "_" + "preview_img", "drawable"), getPackagePrefix() + presetName + getPluginSuffix(), getPresetPrefix() + presetName + "_"));
            }
        }
        sortAndPublish(installedPlugins);
        snackbar = Snackbar.make(root.findViewById(R.id.coordinatorLayout), "", Snackbar.LENGTH_INDEFINITE);
        return root;
    }

    protected void selectDefault() {
        // Loads the host app's own items with order value 0 and installTime 0. The item whose key
        // equals getDefaultPackage is flagged isDefault; if none matches, the first item is.
        installedPlugins = loadPlugins(getContext(), getContext(), 0);
        if (installedPlugins != null) {
            boolean hasSelected = false;
            for (Object obj : installedPlugins) {
                if (TextUtils.equals(((PluginItem) obj).key, getDefaultPackage())) {
                    ((PluginItem) obj).isDefault = true;
                    hasSelected = true;
                    break;
                }
            }
            if (hasSelected == false) {
                ((PluginItem) installedPlugins.get(0)).isDefault = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is detached first, so messages still queued find no fragment. destroyed
        // stops any scan that is running.
        handler.recycle();
        destroyed = true;
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
        if (installedPlugins != null) {
            installedPlugins.clear();
            installedPlugins = null;
        }
        if (presetPlugins != null) {
            presetPlugins.clear();
            presetPlugins = null;
        }
    }

    protected final String getSelectedPackage() {
        Context context = getContext();
        // Returns the stored selection key, defaulting to the default package. Returns null when
        // the fragment has no context.
        return context == null ? null : ResourceUtils.getStringPreference(context, getKey(), getDefaultPackage());
    }

    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
