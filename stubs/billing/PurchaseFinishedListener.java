package billing;

/**
 * Stand-in for the store billing service's purchase callback.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
