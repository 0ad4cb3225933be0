/*
 * Reacts to billing-service connection events on behalf of a BillingManager. A disconnect or
 * failed setup clears premium. A successful setup sets it and queries both products and current
 * purchases.
 */
package unnamed;

public final class BillingCallback {
    public BillingManager manager;

    public void onServiceDisconnected() {
        BillingManager billingManager = this.manager;
        billingManager.premium = false;
        // Reconnects right away after clearing the flag. This loops for as long as the service
        // keeps dropping.
        billingManager.connect();
    }

    public void onSetupFinished(BillingResult billingResult) {
        // Response code 0 is success. Any other code counts as a failed connection.
        if (billingResult.responseCode == 0) {
            BillingManager billingManager = this.manager;
            billingManager.premium = true;
            billingManager.queryProductDetails("subs", "premium_sub");
            billingManager.queryProductDetails("inapp", "lifetime_purchase");
            billingManager.refreshPurchases(billingManager.listener);
            return;
        }
        BillingManager billingManager2 = this.manager;
        billingManager2.premium = false;
        OnEventListener onEventListener = billingManager2.listener;
        if (onEventListener != null) {
            // Reports failure only when a listener is registered. Otherwise the flag is cleared
            // silently.
            onEventListener.onRemoved("Connection failed: " + billingResult.debugMessage);
        }
    }
}
