package billing;

/**
 * Stand-in for the store billing service's setup callback.
 */
public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
