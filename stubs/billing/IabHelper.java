package billing;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing helper. No store is reachable here, so it answers as
 * for a user who has bought nothing: setup succeeds, the inventory holds no purchase, and a
 * purchase flow that is launched never completes. Only a test's own call to
 * {@link #reportPurchase(String)} makes it report a bought item.
 */
public class IabHelper {
    /** Items reported bought by a test; empty unless a test calls reportPurchase. */
    private static final List<String> reportedSkus = new ArrayList<String>();
    /** The helper whose purchase flow is waiting for the store. */
    private static IabHelper waitingHelper;

    private Context context;
    private boolean setupDone;
    private boolean disposed;
    private String pendingSku;
    private String pendingPayload;
    private PurchaseFinishedListener pendingListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    public void prepare() {
    }

    public void startSetup(SetupFinishedListener listener) {
        checkNotDisposed();
        setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        checkSetupDone("queryInventory");
        listener.onQueryInventoryFinished(new BillingResult(0, "Inventory refresh successful."),
                new Inventory(reportedSkus));
    }

    /**
     * Waits for the store, which never answers here; the flow completes only when a test reports
     * the purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, PurchaseFinishedListener listener, String payload) {
        checkSetupDone("launchPurchaseFlow");
        pendingSku = sku;
        pendingPayload = payload;
        pendingListener = listener;
        waitingHelper = this;
    }

    /** No store screen was started, so no result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        pendingListener = null;
        if (waitingHelper == this) {
            waitingHelper = null;
        }
        context = null;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public Context getContext() {
        return context;
    }

    /**
     * For tests only: the store reports the item as bought, completing a waiting purchase flow of
     * that item and listing it in later inventories.
     */
    public static void reportPurchase(String sku) {
        if (!reportedSkus.contains(sku)) {
            reportedSkus.add(sku);
        }
        IabHelper helper = waitingHelper;
        if (helper != null && sku.equals(helper.pendingSku)) {
            PurchaseFinishedListener listener = helper.pendingListener;
            String payload = helper.pendingPayload;
            helper.pendingListener = null;
            helper.pendingSku = null;
            waitingHelper = null;
            listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(sku, payload));
        }
    }

    /** For tests only: forgets every reported purchase. */
    public static void clearReportedPurchases() {
        reportedSkus.clear();
        waitingHelper = null;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        checkNotDisposed();
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
