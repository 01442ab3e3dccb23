/*
 * Handles the end of billing setup. On failure it only logs, so setupDone stays false and
 * purchases stay blocked. On success it marks the manager ready and starts the first inventory
 * query.
 */
package iap;

import android.util.Log;

import billing.BillingResult;
import billing.SetupFinishedListener;

final class IapSetupListener implements SetupFinishedListener {

    final IapManager manager;

    IapSetupListener(IapManager aManager) {
        manager = aManager;
    }

    @Override
    public final void onSetupFinished(BillingResult aResult) {

        Log.d("GoogleIapImpl", "Setup finished.");

        if (!aResult.isSuccess()) {
            // Oh noes, there was a problem.
            IapManager.logError("Problem setting up in-app billing: " + aResult);

            return;
        }

        // Set before the query so purchases are allowed even if the query call throws.
        manager.setupDone = true;

        // IAB is fully set up. Now, let's get an inventory of stuff we
        // own.
        Log.d("GoogleIapImpl", "Setup successful. Querying inventory.");
        try {
            manager.billingHelper.queryInventoryAsync(new InventoryQueryListener(manager.billingHelper));
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
