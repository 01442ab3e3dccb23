/*
 * Touch listener on the checkout mask. Any touch finishes the checkout screen, and false is
 * returned so the event is not consumed.
 */
package com.hi.emojisetting;

import android.view.MotionEvent;
import android.view.View;

final class CheckoutTouchListener implements View.OnTouchListener {
  @Override
  public final boolean onTouch(final View v, final MotionEvent event) {
        activity.finish();
        return false;
  }

  CheckoutTouchListener(CheckoutActivity activity) {
    this.activity = activity;
  }

  final CheckoutActivity activity;
}
