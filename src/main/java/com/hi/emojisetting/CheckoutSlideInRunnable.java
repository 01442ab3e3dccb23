/*
 * Runs after layout to slide the checkout panel down into place. For example, a panel whose
 * on-screen top is 600 px starts shifted up by 600 and animates back to 0 over 400 ms, after a 500
 * ms delay.
 */
package com.hi.emojisetting;

import android.graphics.Rect;
import android.view.View;

final class CheckoutSlideInRunnable implements Runnable {
  @Override
  public final void run() {
    final Rect contentRect = new Rect();
    contentView.getGlobalVisibleRect(contentRect);
    contentView.setTranslationY(-contentRect.top);
    contentView.animate().translationY(0).setDuration(400).setStartDelay(500).start();
  }

  CheckoutSlideInRunnable(final CheckoutActivity activity,
                           final View contentView) {
    this.activity = activity;
    this.contentView = contentView;
  }

  final CheckoutActivity activity;
  final View contentView;
}
