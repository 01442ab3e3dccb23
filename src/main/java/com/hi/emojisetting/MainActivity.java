/*
 * Main settings screen with a toolbar, a navigation drawer, a tabbed pager of plugin fragments and
 * a bottom entry to the purchase screen. onCreate wires the views and jumps to the tab matching a
 * plugin launch. It then shows the setup wizard on first run, or the enable-keyboard dialog on
 * later runs, and starts a background package load once the pager is laid out. PackageManReceiver
 * reports installs and removals: it updates installedPackages and notifies every PluginFragment.
 * onPackagesUpdated passes package lists on to each fragment that implements
 * PackageUpdateListener. The activity also owns a pool of IconHolder objects that fragments obtain
 * and return; the pool is recycled in onDestroy.
 */
package com.hi.emojisetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.dictionarypack.DictionarySettingsActivity;
import com.android.inputmethod.latin.setup.SetupWizardActivity;
import com.android.inputmethodcommon.InputMethodSettingsFragment;
import com.hi.emojikeyboard.setting.About;
import com.hi.emojikeyboard.setting.EnableGkDialog;
import com.hi.emojikeyboard.setting.IapActivity;
import com.hi.emojikeyboard.setting.Setting;
import com.hi.emojikeyboard.setting.UpdateChecker;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ResourceUtils;
import com.selvirel.commonlib.views.CustomViewPager;
import com.selvirel.emojitips.views.PluginEmojiCatalog;

import analytics.Analytics;
import emoji.buffer.TaskDispatcher;
import theme.ThemeManager;
import ui.ViewHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, PackageUpdateListener {
  /**
   * Launch action by which a plugin opens this screen; onCreate compares the intent action with it
   * to choose a tab.
   */
  public static final String getPluginAction() {
    return "com.hi.emojikeyboard.emojipro.plugin";
  }

  /**
   * Returns true only when the keyboard is not the default input method. In that case any previous
   * dialog is recycled and a fresh one is built. False means it is already the default and nothing
   * changes.
   */
  private boolean ensureEnableDialog() {
    boolean modified = false;
    do {
      if (EnableGkDialog.isDefaultImeSet(this)) {
        break;
      }
      if (enableDialog != null) {
        enableDialog.recycle();
      }
      modified = true;
      EnableDialogRecycleCallback callback = new EnableDialogRecycleCallback(this);
      enableDialog = new EnableGkDialog(this, callback);
      // The callback is created first because the dialog's constructor needs it, so the callback's
      // dialog reference is filled in afterwards.
      callback.dialog = enableDialog;
    } while (false);
    return modified;
  }

  /**
   * Returns the PluginFragment whose page index equals the pager's current item. Returns null when
   * there are no fragments or when no plugin fragment claims that page (the fragment list holds
   * only the pages kept around the current one, so its size says nothing about the page).
   */
  private PluginFragment getCurrentPluginFragment() {
    PluginFragment targetFragment = null;
    do {
      final List fragments = getSupportFragmentManager().getFragments();
      final int currentItem = viewPager.getCurrentItem();
      if (viewPager == null || fragments == null) {
        break;
      }
      // find the plugin fragment shown on the current page
      final Iterator it = fragments.iterator();
      while (it.hasNext()) {
        final Fragment f = (Fragment) it.next();
        if (f instanceof PluginFragment && currentItem == ((PluginFragment) f).getPageIndex()) {
          targetFragment = (PluginFragment) f;
          break;
        }
      }
    } while (false);
    return targetFragment;
  }

  /**
   * Removes the pro menu entry and hides the bottom purchase entry once unlocked; while locked,
   * nothing changes. It runs in onCreate and in every onResume, so an unlock made elsewhere shows
   * on return.
   */
  private void updateProEntry() {
    if (navigationView == null) {
      return;
    }
    if (com.hi.emojikeyboard.AppConfig.isUnlocked()) {
      navigationView.getMenu().removeItem(R.id.indian_keys);
      if (bottomSettingView != null) {
        bottomSettingView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Builds a package list loader for the callback. It runs on a new thread when withThread is
   * true, and synchronously on the caller's thread otherwise.
   */
  public final void runWithCallback(PackageUpdateListener callback, boolean withThread) {
    final Runnable packageListLoader = new PackageListLoader(this, callback, withThread);
    if (withThread) {
      new CallbackThread(this, packageListLoader).start();
    } else {
      packageListLoader.run();
    }
  }

  @Override
  public final void onPackagesUpdated(List apps, boolean added) {
    final List fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment f : (List<Fragment>) fragments) {
        if (f != null && f instanceof PackageUpdateListener) {
          ((PackageUpdateListener) f).onPackagesUpdated(apps, added);
        }
      }
    }
  }

  @Override
  public final boolean onNavigationItemSelected(final MenuItem item) {
    // intent stays null for an id not listed below, and requestCode stays -1 for every item except
    // language settings.
    Intent intent = null;
    int requestCode = -1;
    switch (item.getItemId()) {
      case R.id.indian_keys:
        intent = new Intent(this, IapActivity.class).putExtra("EVENT_VALUE", "left_setting");
        break;
      case R.id.language_and_input:
        intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID,
                com.android.inputmethodcommon.InputMethodFinder.findOwnInputMethod(this,
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).getId());
        intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.language_selection_title));
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // onActivityResult routes code 4 to
        // InputMethodSettingsFragment.onLanguageSettingsReturned.
        requestCode = 4;
        break;
      case R.id.primary_dictionary: {
        intent = new Intent(this, DictionarySettingsActivity.class);
        intent.setClassName(getPackageName(), DictionarySettingsActivity.class.getName());
      }
      break;
      case R.id.updateinfo:
        intent = AppMarketUtil.buildMarketIntent(this, null);
        break;
      case R.id.about_page:
        intent = new Intent(this, About.class);
        break;
      case R.id.action_settings:
        intent = new Intent(this, Setting.class);
        break;
    }
    // The launch waits 150 ms after the drawer starts closing. Returning false leaves the tapped
    // item unselected.
    mDrawerLayout.closeDrawers();
    mDrawerLayout.postDelayed(new IntentLauncher(this, intent, requestCode), 150);
    return false;
  }

  /**
   * Returns a holder to the pool for later reuse by obtainHolder. Returns false once onDestroy has
   * cleared the pool.
   */
  public final boolean recycleHolder(IconHolder holder) {
    boolean recycled = false;
    do {
      if (holderPool == null) {
        break;
      }
      holderPool.submit(holder);
      recycled = true;
    } while (false);
    return recycled;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Code 3 re-checks the default input method and rebuilds the dialog if the keyboard is still
      // not the default.
      case 3:
        ensureEnableDialog();
        break;
      case 4:
        InputMethodSettingsFragment.onLanguageSettingsReturned(this);
        break;
      // Every other code is passed to the enable dialog, if one exists, to refresh its buttons.
      default:
        if (enableDialog != null) {
          enableDialog.updateButtonStates(requestCode);
        }
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    holderPool.disableFifo();
    // Pool results go to HolderCallback, which loads the icon into the holder's fragment.
    holderPool.setListener(new HolderCallback(this));

    com.hi.emojikeyboard.setting.Setting.load(this);
    Analytics.initialize();
    UpdateChecker.refreshOnlineConfig(this);

    setContentView(R.layout.activity_main);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    mDrawerLayout.setDrawerListener(mDrawerToggle);
    mDrawerToggle.syncState();
    bottomSettingView = findViewById(R.id.setting_entry);
    bottomSettingView.setOnClickListener(new BottomSettingClickListener(this));
    navigationView = (NavigationView) findViewById(R.id.nav_view);
    updateProEntry();
    navigationView.setNavigationItemSelectedListener(this);
    pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
    viewPager = (CustomViewPager) findViewById(R.id.view_pager);
    viewPager.setDoubleSpeed();
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(this);
    tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    tabLayout.setupWithViewPager(viewPager);

    // Registers itself for package add and remove broadcasts; it is unregistered in onDestroy.
    packageReceiver = new PackageManReceiver(this, this);
    String action = getIntent().getAction();
    if (TextUtils.equals(action, getPluginAction())) {
      String pluginEmojiType = getIntent().getStringExtra("EXTRA_EMOJI_TYPE_BY_PLUGIN");
      do {
        if (pluginEmojiType == null) {
          break;
        }
        // pick the tab that matches the plugin type
        int tabIndex = 0;
        // Theme plugins pick tab 0, emoji plugins tab 1 and sticker plugins tab 2. For example, a
        // type starting with "com.hi.emojikeyboard.plugin.sticker." gives 2, and any other type
        // stays on 0.
        if (pluginEmojiType.startsWith(ThemeManager.getPluginPackagePrefix())) {
          tabIndex = 0;
        } else if (pluginEmojiType.startsWith(PluginEmojiCatalog.getPluginPackage())) {
           tabIndex = 1;
        } else if (pluginEmojiType.startsWith("com.hi.emojikeyboard.plugin.sticker.")) {
          tabIndex = 2;
        }
        viewPager.setCurrentItem(tabIndex, false);
      } while (false);
    }

    // On first launch the guide is marked as shown and the setup wizard opens instead of the
    // enable dialog; later launches check the dialog.
    if (!ResourceUtils.getBooleanPreference(this, "KEY_SHOWN_GUIDE", false)) {
      ResourceUtils.setBooleanPreference(this, "KEY_SHOWN_GUIDE", true);
      startActivity(new Intent(this, SetupWizardActivity.class));
    } else {
      ensureEnableDialog();
    }

    // Package loading starts only after the pager is laid out, and it runs on a background thread.
    ViewHelper.runOnLayout(viewPager, true, new PackageRefreshRunnable(this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return menu == null ? false : super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // Teardown drops listeners and references. Afterwards the null pool makes obtainHolder return
    // null and recycleHolder return false.
    if (packageReceiver != null) {
      unregisterReceiver(packageReceiver);
      packageReceiver = null;
    }
    if (navigationView != null) {
      navigationView.setNavigationItemSelectedListener(null);
      navigationView = null;
    }
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(this);
      viewPager = null;
    }
    if (holderPool != null) {
      holderPool.recycle();
      holderPool = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case R.id.iap_pro:
        // The pro item is consumed only when a new enable dialog was built; otherwise it falls
        // through to the default handling.
        if (ensureEnableDialog()) {
          return true;
        }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Scroll state goes only to the plugin fragment on the current page.
    final PluginFragment fragment = getCurrentPluginFragment();
    if (fragment != null) {
      fragment.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // Each page change re-checks the enable dialog, then attaches the newly shown plugin fragment.
    ensureEnableDialog();
    final PluginFragment fragment = getCurrentPluginFragment();
    if (fragment != null) {
      fragment.attachToActivity();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    Analytics.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Analytics.onResume(this);
    updateProEntry();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Focus changes are passed on to the enable dialog when one exists.
    if (enableDialog != null) {
      enableDialog.onWindowFocusChanged(hasFocus);
    }
  }

  /**
   * Returns a recycled holder when the pool has one, a new holder when the pool is empty, and null
   * once the pool is gone.
   */
  public final IconHolder obtainHolder() {
    IconHolder holder = null;
    do {
      if (holderPool == null) {
        break;
      }
      holder = (IconHolder)holderPool.obtainRecycled();
      if (holder == null) {
        holder = new IconHolder();
      }
    } while (false);
    return holder;
  }

  /**
   * PackageKey entries kept current by PackageManReceiver, which locks on this list while changing
   * it.
   */
  List installedPackages = new LinkedList();

  NavigationView navigationView;
  MainPagerAdapter pagerAdapter;
  CustomViewPager viewPager;
  private TabLayout tabLayout;
  private PackageManReceiver packageReceiver;
  Handler mHandler = new Handler();

  DrawerLayout mDrawerLayout;
  View bottomSettingView = null;
  /**
   * Stays null until ensureEnableDialog finds that the keyboard is not the default input method.
   */
  EnableGkDialog enableDialog = null;

  /**
   * Pool of reusable IconHolder objects, shared with fragments through obtainHolder and
   * recycleHolder, and set to null in onDestroy.
   */
  TaskDispatcher holderPool = new TaskDispatcher();

  /**
   * Keeps installedPackages in step with installs and removals, and tells every PluginFragment
   * about each change.
   */
  public static class PackageManReceiver extends BroadcastReceiver {
    public PackageManReceiver(MainActivity activity, Context context) {
      this.activity = activity;
      // monitor app installation and removal
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_PACKAGE_ADDED);
      filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      filter.addDataScheme("package");
      context.registerReceiver(this, filter);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
      String packageName;
      // The data string has the form package:<name>, and its 8-character prefix is cut off. A
      // missing data string throws, and the broadcast is then ignored.
      try {
        //package:com.xxxx
        packageName = intent.getDataString().substring(8);
      } catch (Exception e) {
        return;
      }
      if (TextUtils.isEmpty(packageName)) {
        return;
      }
      // Removal relies on PackageKey.equals matching by name, because a new key object is built
      // for the lookup.
      synchronized (activity.installedPackages) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
          activity.installedPackages.add(new PackageKey(packageName));
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
          activity.installedPackages.remove(new PackageKey(packageName));
        } else {
          return;
        }
      }
      // Fragments are not notified once onDestroy has set the pager to null, or when the manager
      // reports no fragments.
      if (activity.viewPager == null ||
              activity.getSupportFragmentManager().getFragments() == null) {
        return;
      }
      for (final Fragment f : (List<Fragment>) activity.getSupportFragmentManager().getFragments()) {
        if (f instanceof PluginFragment) {
          ((PluginFragment) f).onPackageChanged(context, intent);
        }
      }
    }
    final MainActivity activity;
  }
}
