/*
 * The list is raw, and it can be null as well as empty, so implementers check it along with the
 * result code.
 */
package unnamed;

import java.util.List;

/** Told the outcome of each purchase flow; purchases is null when nothing was bought. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List purchases);
}
