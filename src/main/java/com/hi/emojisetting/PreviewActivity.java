/*
 * Full-screen preview of a plugin item, with one action button and a back control. The launching
 * intent supplies the package, image id, installed state, whether pro is needed and a setting
 * name. finishWithResult echoes that setting name back with RESULT_OK and closes through the
 * shared transition. The image is resolved from the plugin package's own resources. bindView
 * handles both first setup, where it looks the view up, and later rebinding through ViewBinder,
 * where the button also fades in.
 */
package com.hi.emojisetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.IapActivity;
import com.hi.emojisetting.fragments.plugin.PluginFragment;
import com.selvirel.commonlib.AnimatorUtil;
import com.selvirel.commonlib.AppMarketUtil;
import com.selvirel.commonlib.ColorUtil;

import analytics.Analytics;
import transition.ActivityUtils;
import transition.ViewBinder;
import ui.ViewHelper;

public class PreviewActivity extends AppCompatActivity implements ViewBinder {
  /**
   * Plugin package, also matched against the billing result in onActivityResult.
   */
  String packageName;
  boolean needsIap;
  @Override
  public final void onBind(final View view, final int id) {
    // The view is non-null here, so bindView treats this call as a rebind and fades the button in.
    bindView(id, view);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Finishes only when the billing result names this same package; any other result goes to the
    // default handling.
    if (requestCode == 1 && Activity.RESULT_OK == resultCode && data != null
            && TextUtils.equals(data.getStringExtra("plugin_billing"), packageName)) {
      finishWithResult();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // Closing uses 200 ms, while opening uses 300 ms.
    ActivityUtils.setTransitionDuration(200L);
    ActivityUtils.finishAfterTransition(this);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    needsIap = getIntent().getBooleanExtra("EXTRA_NEED_IAP_PRO", false);
    packageName = getIntent().getStringExtra("EXTRA_IMG_PACKNAME");
    setContentView(R.layout.preview_activity);
    ActivityUtils.setTransitionDuration(300L);
    ActivityUtils.prepareTransition(this);
    ActivityUtils.applyWindowStyle(this);
    bindView(R.id.preview_image, null);
    final Button btn = (Button) bindView(R.id.preview_button, null);
    // Runs once the button has been laid out.
    ViewHelper.runOnLayout(btn, false, new ButtonSlideInRunnable(this, btn));
    btn.setOnClickListener(new PreviewActionClickListener(this));
    View view = findViewById(R.id.navigation_back);
    view.animate().alpha(1).setStartDelay(200).start();
    view.setOnClickListener(new CancelClickListener(this));
    int color = Color.BLACK;
    // The status bar animates over 300 ms from colorPrimary, or black when unresolved, to a
    // darkened shade. An IllegalAccessException is ignored and creation continues.
    if (getTheme().resolveAttribute(R.attr.colorPrimary, themeValue, true)) {
      color = ContextCompat.getColor(this, themeValue.resourceId);
    }
    try {
      AnimatorUtil.createArgbAnimator(getWindow(), "statusBarColor", color,
              ColorUtil.darken(color, 0.7f))
              .setDuration(300L).start();
    } catch (IllegalAccessException ignored) {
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
  }

  // Handles the action button: purchase pro, or install / apply the plugin
  void onActionClicked() {
    // When pro is needed, an unlocked user finishes right away and a locked user is sent to
    // purchase. Otherwise, a false return from startBillingIfNeeded finishes with a result.
    if (needsIap) {
      if (AppConfig.isUnlocked()) {
        finishWithResult();
      } else {
        Analytics.logEvent(this, "dialog_purchase_introduction", "theme_lite");
        startActivity(new Intent(this, IapActivity.class).putExtra("EVENT_VALUE", "theme_lite"));
      }
    } else if (!PluginFragment.startBillingIfNeeded(getApplicationContext(), packageName, this, null)) {
      finishWithResult();
    }
  }

  final void finishWithResult() {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("EXTRA_SETTING_NAME", getIntent().getStringExtra("EXTRA_SETTING_NAME"));
    intent.putExtras(bundle);
    setResult(Activity.RESULT_OK, intent);
    // The result is set before finishing so the caller receives it.
    onBackPressed();
  }

  private View bindView(final int id, View view) {
    boolean justCreated = false;
    // A null view means first setup: the view is looked up by id and the fade is skipped.
    if (view == null) {
      justCreated = true;
      view = findViewById(id);
    }
    switch(id) {
      case R.id.preview_button:
        Button button = (Button) view;
        // Without the extra, the button reads as installed.
        final boolean installed = getIntent().getBooleanExtra("EXTRA_INSTALLED", true);
        button.setText(installed ? R.string.installed : R.string.install);
        if (!justCreated) {
          // Fades in from 0 when animations are enabled, otherwise from its current alpha, both
          // over 300 ms.
          if (ActivityUtils.animationEnabled) {
            button.setAlpha(0);
            button.animate().alpha(1).setDuration(300).start();
          } else {
            button.animate().alpha(1).setDuration(300).start();
          }
        }
        break;
      case R.id.preview_image:
        final ImageView imageView = (ImageView) view;
        int imageId = getIntent().getIntExtra("EXTRA_IMG_ID", 0);
        // The image id belongs to the plugin package, so the drawable is loaded through that
        // package's context. If no context is found, the image view is left untouched.
        final Context packageContext = AppMarketUtil.getPackageContext(this, packageName);
        if (packageContext != null) {
          imageView.setImageDrawable(ContextCompat.getDrawable(packageContext, imageId));
        }
        break;
      default:
        break;
    }
    return view;
  }

  TypedValue themeValue = new TypedValue();
}
