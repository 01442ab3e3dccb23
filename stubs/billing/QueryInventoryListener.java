package billing;

/**
 * Stand-in for the store billing service's inventory callback.
 */
public interface QueryInventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
