/*
 * Wraps the billing helper for one activity. The constructor creates the helper with the store
 * public key, prepares it and starts setup, and IapSetupListener sets setupDone once setup
 * succeeds. Purchases go through launchPurchase, which refuses until that flag is set, and their
 * results come back to PurchaseResultListener, which reads mActivity. destroy releases both the
 * helper and the activity, so no other method may be called afterwards.
 */
package iap;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.hi.emojikeyboard.AppConfig;

import billing.IabHelper;
import billing.SetupListener;
import billing.PurchaseFinishedListener;

public final class IapManager {

    IabHelper              billingHelper;

    boolean                pendingSetup     = false;
    boolean                pendingInventory = false;
    boolean                setupDone        = false;
    Activity               mActivity;

    PurchaseFinishedListener purchaseListener = new PurchaseResultListener(this);
    SetupListener            emptySetupListener = new EmptySetupListener(this);


    public IapManager(Activity aActivity) {
        mActivity = aActivity;

        Log.d("GoogleIapImpl", "Creating IAB helper.");
        billingHelper = new IabHelper(mActivity, AppConfig.storeConfig.getPublicKey());
        billingHelper.prepare();

        Log.d("GoogleIapImpl", "Starting setup.");
        billingHelper.startSetup(new IapSetupListener(this));
    }

    static void logError(String msg) {
        Log.e("GoogleIapImpl", "**** GoogleIapImpl Error: " + msg);
    }

    public final void launchPurchase(String sku, String aPayLoad) {
        // setupDone is written only by IapSetupListener after a successful setup, so a call made
        // too early or after a failed setup only shows a toast.
        if (!setupDone) {
            Toast.makeText(mActivity, "InAppBilling not stepup, plz wait...", Toast.LENGTH_SHORT).show();
        }
        else {
            billingHelper.launchPurchaseFlow(mActivity, sku, purchaseListener, aPayLoad);
        }
    }

    public final void destroy() {
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
        mActivity = null;
    }

    public final IabHelper getBillingHelper() {
        return billingHelper;
    }
}
