/*
 * Holds its IapManager and implements SetupListener without adding any behaviour.
 */
package iap;

import billing.SetupListener;

final class EmptySetupListener implements SetupListener {
    final IapManager manager;

    EmptySetupListener(IapManager aManager) {
        manager = aManager;
    }

}
