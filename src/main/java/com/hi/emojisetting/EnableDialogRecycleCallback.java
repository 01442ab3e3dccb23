/*
 * A dismiss callback that recycles MainActivity's enable dialog and clears the activity's
 * reference to it. It does this only while the activity still holds the same dialog this callback
 * was bound to.
 */
package com.hi.emojisetting;

import com.hi.emojikeyboard.setting.DismissCallback;
import com.hi.emojikeyboard.setting.EnableGkDialog;

final class EnableDialogRecycleCallback implements DismissCallback {
  @Override
  public final void onDismissed() {
        // Only this callback's own dialog is recycled; a replaced dialog dismisses later.
        if (activity.enableDialog != null && activity.enableDialog == dialog) {
          activity.enableDialog.recycle();
          activity.enableDialog = null;
        }
  }

  EnableDialogRecycleCallback(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
  /**
   * Set after construction; while it is null, the identity check never matches and nothing is
   * recycled.
   */
  EnableGkDialog dialog;
}
