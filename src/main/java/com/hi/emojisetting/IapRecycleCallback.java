package com.hi.emojisetting;

import com.hi.emojikeyboard.setting.DismissCallback;

final class IapRecycleCallback implements DismissCallback {
  @Override
  public final void onDismissed() {
        if (activity.iapManager != null) {
          activity.iapManager.recycle();
          activity.iapManager = null;
        }
  }

  IapRecycleCallback(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
}
