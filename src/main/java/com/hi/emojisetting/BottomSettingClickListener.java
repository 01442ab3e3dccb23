/*
 * Click handler for MainActivity's bottom settings entry. It opens the purchase screen with
 * "bottom_setting" as the event value, then closes the navigation drawer when one exists.
 */
package com.hi.emojisetting;

import android.content.Intent;
import android.view.View;

import com.hi.emojikeyboard.setting.IapActivity;

final class BottomSettingClickListener implements View.OnClickListener {
  @Override
  public final void onClick(View v) {
        final Intent intent = new Intent(activity, IapActivity.class)
                .putExtra("EVENT_VALUE", "bottom_setting");
        activity.startActivity(intent);
        if (activity.mDrawerLayout != null) {
          activity.mDrawerLayout.closeDrawers();
        }
  }

  BottomSettingClickListener(MainActivity activity) {
    this.activity = activity;
  }

  final MainActivity activity;
}
