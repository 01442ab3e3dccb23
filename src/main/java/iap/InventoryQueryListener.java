/*
 * Receives the inventory query result and copies ownership of the paid SKU and the font SKU into
 * AppConfig, then into the stored flags. On failure nothing is changed, so the earlier AppConfig
 * values stand.
 */
package iap;

import android.util.Log;

import com.hi.emojikeyboard.AppConfig;
import com.selvirel.commonlib.ResourceUtils;

import java.util.List;

import billing.BillingResult;
import billing.IabHelper;
import billing.Inventory;
import billing.QueryInventoryListener;

public final class InventoryQueryListener implements QueryInventoryListener {

    IabHelper helper;

    public InventoryQueryListener(IabHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onQueryInventoryFinished(BillingResult aResult, Inventory aInventory) {

        Log.d("GoogleIapImpl", "Query inventory finished.");

        // Is it a failure?
        if (aResult.isFailure()) {
            Log.d("GoogleIapImpl", "Failed to query inventory: " + aResult);

            return;
        }

        List ownedSkus = aInventory.getAllOwnedSkus();
        Log.d("GoogleIapImpl", "Query inventory was successful." + ownedSkus.size());

        for (Object og : ownedSkus) {
        }
        // Once AppConfig.isKeyboardReady is true, the paid-license value is left as it is, while
        // isDebugMode below is always refreshed.
        if (! AppConfig.isKeyboardReady) {
            AppConfig.isPaidLicense = aInventory.hasPurchase("com.hi.emojikeyboard.lite.paid");
        }
        AppConfig.isDebugMode = aInventory.hasPurchase("emoji.font.lite.paid");
        // The flags are written through the helper's context only while the helper is not
        // disposed. They are written only when they differ from what is stored, so an unchanged
        // result triggers no notification.
        if (!helper.isDisposed()) {
            if (AppConfig.isPaidLicense != ResourceUtils.isFlagTrue(helper.getContext(), "com.hi.emojikeyboard.lite.paid")) {
                ResourceUtils.setFlagAndNotify(helper.getContext(), "com.hi.emojikeyboard.lite.paid", AppConfig.isPaidLicense);
            }
            if (AppConfig.isDebugMode != ResourceUtils.isFlagTrue(helper.getContext(), "emoji.font.lite.paid")) {
                ResourceUtils.setFlagAndNotify(helper.getContext(), "emoji.font.lite.paid" , AppConfig.isDebugMode);
            }

            Log.d("GoogleIapImpl", "LITE_PAID=" + AppConfig.isPaidLicense);

            Log.d("GoogleIapImpl", "Initial inventory query finished; enabling main UI.");
        }
    }
}
