/*
 * Handles a finished purchase flow. After a successful result only the paid SKU is acted on, and
 * any other SKU is ignored.
 */
package iap;

import android.text.TextUtils;

import com.hi.emojikeyboard.AppConfig;
import com.hi.emojikeyboard.setting.IapActivity;
import com.selvirel.commonlib.ResourceUtils;

import billing.BillingResult;
import billing.PurchaseFinishedListener;
import billing.Purchase;

final class PurchaseResultListener implements PurchaseFinishedListener {

    final IapManager manager;

    PurchaseResultListener(IapManager aManager) {
        manager = aManager;
    }

    @Override
    public final void onPurchaseFinished(BillingResult aResult, Purchase aSku) {

        if (aResult.isFailure()) {
            IapManager.logError("Error purchasing: " + aResult);

            return;
        }
        aSku.getDeveloperPayload();
        if (TextUtils.equals("com.hi.emojikeyboard.lite.paid", aSku.getSku())) {
            // Read before the write so the activity can tell a repeat purchase apart: if the flag
            // was already true, showPurchaseSuccess gets true, otherwise it gets false.
            boolean lastState = ResourceUtils.isFlagTrue(manager.mActivity, "com.hi.emojikeyboard.lite.paid");
            AppConfig.isPaidLicense = true;
            ResourceUtils.setFlagAndNotify(manager.mActivity, "com.hi.emojikeyboard.lite.paid",  AppConfig.isPaidLicense);
            // Only IapActivity shows a result; any other activity gets the flag update alone.
            if (manager.mActivity instanceof IapActivity) {
                 ((IapActivity) manager.mActivity).showPurchaseSuccess(lastState == AppConfig.isPaidLicense);
            }
        }
    }

}
