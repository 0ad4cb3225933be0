/*
 * Uses a raw List, so implementers cast the elements themselves, as PurchasesQueryListener does to
 * Purchase.
 */
package unnamed;

import java.util.List;

/** Receives the purchases a query found for one product type (an empty list when none). */
public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
