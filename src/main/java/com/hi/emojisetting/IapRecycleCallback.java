package com.hi.emojisetting;

import com.hi.emojikeyboard.setting.DismissCallback;
import com.hi.emojikeyboard.setting.EnableGkDialog;

final class IapRecycleCallback implements DismissCallback {
  @Override
  public final void onDismissed() {
        // Only this callback's own dialog is recycled; a replaced dialog dismisses later.
        if (activity.iapManager != null && activity.iapManager == dialog) {
          activity.iapManager.recycle();
          activity.iapManager = null;
        }
  }

  IapRecycleCallback(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
  EnableGkDialog dialog;
}
