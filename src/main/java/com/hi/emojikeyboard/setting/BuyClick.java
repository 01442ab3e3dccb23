/*
 * Click handler for the buy button that starts the purchase flow for a fixed product id, then logs
 * a click event with the activity's event value.
 */
package com.hi.emojikeyboard.setting;

import android.view.View;

import analytics.Analytics;

final class BuyClick implements View.OnClickListener {
    final IapActivity activity;

    BuyClick(IapActivity iapActivity) {
        this.activity = iapActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.iabUtil.launchPurchase("com.hi.emojikeyboard.lite.paid", "");
            Analytics.trackEvent(view.getContext(), "dialog_purchase_clickbuy", this.activity.eventValue);
        } catch (IllegalStateException e) {
            // If launchPurchase throws this, the event is not logged.
            e.printStackTrace();
        }
    }
}
