/*
 * Shows a checkout screen as an overlay. A black mask and the content panel fade in, the panel
 * slides down into place after layout, and the status bar darkens. Touching the mask, pressing
 * back in the text field, or any pause finishes the screen. On resume the text field takes focus
 * and the soft keyboard is requested. A style index passed in the intent is kept in AppConfig only
 * until onPause resets it to -1.
 */
package com.hi.emojisetting;

import analytics.Analytics;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.AnimatorUtil;
import com.selvirel.commonlib.ColorUtil;

import ui.ViewHelper;

public class CheckoutActivity extends AppCompatActivity {
  /**
   * Points at the live instance from onCreate until onDestroy, and is null otherwise.
   */
  public static CheckoutActivity current = null;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    current = this;
    setContentView(R.layout.checkout_activity);
    View view = findViewById(R.id.black_mask);
    view.setAlpha(0);
    view.animate().alpha(1).setDuration(800).start();
    view.setOnTouchListener(new CheckoutTouchListener(this));
    view = findViewById(R.id.checkout_content);
    view.setAlpha(0);
    view.animate().alpha(1).setDuration(800).setStartDelay(500).start();
    // The slide uses the panel's laid-out position, so it runs once layout is done.
    ViewHelper.runOnLayout(view, false, new CheckoutSlideInRunnable(this, view));
    view = findViewById(R.id.edittext);
    // -1 marks the extra as absent; any other value is stored as the selected style.
    if (-1 != getIntent().getIntExtra("EXTRA_SHOW_EMOJI", -1)) {
      AppConfig.selectedStyleIndex = getIntent().getIntExtra("EXTRA_SHOW_EMOJI", -1);
    }
    view.setOnKeyListener(new CheckoutBackKeyListener(this));

    int color = Color.BLACK;
    // Falls back to black when the theme does not resolve colorPrimary.
    if (getTheme().resolveAttribute(R.attr.colorPrimary, themeValue, true)) {
      color = ContextCompat.getColor(this, themeValue.resourceId);
    }
    try {
      AnimatorUtil.createArgbAnimator(getWindow(), "statusBarColor", color,
              ColorUtil.darken(color, 0.7f))
              .setDuration(800L).start();
    } catch (IllegalAccessException ignored) {
    }
  }

  @Override
  protected void onDestroy() {
    current = null;
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // isCheckoutShown is true only while this screen is resumed. It is set in onResume and cleared
    // here.
    AppConfig.isCheckoutShown = false;
    super.onPause();
    Analytics.onPause(this);
    // Any pause closes the screen.
    finish();
    AppConfig.selectedStyleIndex = -1;
  }

  @Override
  protected void onResume() {
    AppConfig.isCheckoutShown = true;
    super.onResume();
    EditText editText = (EditText) findViewById(R.id.edittext);
    editText.setFocusable(true);
    // Focusable in touch mode is required for requestFocus to take effect while the user is
    // interacting by touch.
    editText.setFocusableInTouchMode(true);
    editText.requestFocus();

    InputMethodManager inputManager = (InputMethodManager) editText.getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(editText, 0);
    Analytics.onResume(this);
  }

  TypedValue themeValue = new TypedValue();
}
