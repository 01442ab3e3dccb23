/*
 * Click handler that closes the purchase screen by finishing its activity.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

final class CloseClick implements View.OnClickListener {
    final IapActivity activity;

    CloseClick(IapActivity iapActivity) {
        this.activity = iapActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
