/*
 * Key listener for the checkout text field. The back key finishes the checkout screen and consumes
 * the event; every other key is left to normal handling.
 */
package com.hi.emojisetting;

import android.view.KeyEvent;
import android.view.View;

final class  CheckoutBackKeyListener implements View.OnKeyListener {
  @Override
  public final boolean onKey(final View v, final int keyCode,
                      final KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
          activity.finish();
          return true;
        }
        return false;
  }

  CheckoutBackKeyListener(CheckoutActivity activity) {
    this.activity = activity;
  }

  final CheckoutActivity activity;
}
