/*
 * One instance per product type is handed to a purchases query. On success it looks for the first
 * purchase that counts, acknowledges it when needed, and records the result in the manager's
 * counter for that type. It then hands off to notifyCallback, which reads both counters.
 */
package unnamed;

import java.util.List;

/**
 * Counts the owned purchases of one type for BillingManager: its counter (subsRetries for "subs",
 * inappRetries for "inapp") ends as 1 when the list holds a purchase that is not pending (state
 * 4), and as 2 otherwise. Then BillingManager.notifyCallback decides the premium state once both
 * answers are in. A failed query (response code other than 0) leaves the counter at 0, so nothing
 * changes.
 */
public final class PurchasesQueryListener implements PurchaseUpdateListener {
    public final BillingManager manager;
    public final OnEventListener callback;
    public final String productType;

    public PurchasesQueryListener(BillingManager manager, OnEventListener callback, String productType) {
        this.manager = manager;
        this.callback = callback;
        this.productType = productType;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.responseCode != 0) {
            return;
        }
        // 2 means nothing is owned; it stays 2 for an empty list or one that holds only state-4
        // purchases.
        int count = 2;
        // Unchecked cast: an element that is not a Purchase throws ClassCastException here.
        for (Purchase purchase : (List<Purchase>) purchases) {
            // A missing purchaseState defaults to 1, so such a purchase counts.
            if (purchase.json.optInt("purchaseState", 1) == 4) {
                continue;
            }
            // Only an explicit "acknowledged": false is acknowledged here.
            if (!purchase.json.optBoolean("acknowledged", true)) {
                manager.acknowledgePurchase(purchase);
            }
            count = 1;
            // One purchase that counts is enough, so the scan stops at the first.
            break;
        }
        if ("subs".equals(productType)) {
            manager.subsRetries = count;
        } else {
            manager.inappRetries = count;
        }
        // Called only after the counter is set, so notifyCallback already sees this type's answer.
        BillingManager.notifyCallback(manager, callback, productType);
    }
}
