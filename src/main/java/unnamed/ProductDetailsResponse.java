/*
 * Callback for one product type's details query, one instance per queried type. On success it
 * updates the matching field in BillingManager and reports both types' details together. Any
 * failure goes to the manager's listener as text.
 */
package unnamed;

import java.util.List;

/**
 * Keeps the details a product query returns in the manager (subsDetails for "subs", inappDetails
 * otherwise) and passes both to the manager's listener. A failed query is reported through
 * onRemoved.
 */
public final class ProductDetailsResponse implements ProductDetailsListener {
    public final BillingManager manager;
    public final String productType;

    public ProductDetailsResponse(BillingManager manager, String productType) {
        this.manager = manager;
        this.productType = productType;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
        OnEventListener listener = manager.listener;
        // An empty list counts as a failure even when the code is 0. From a non-empty answer only
        // the first product is kept.
        if (result.responseCode != 0 || productDetails.isEmpty()) {
            if (listener != null) {
                listener.onRemoved("Product details unavailable: " + result.debugMessage);
            }
            return;
        }
        if ("subs".equals(productType)) {
            manager.subsDetails = productDetails.get(0);
        } else {
            manager.inappDetails = productDetails.get(0);
        }
        // Both fields are passed every time, so the type whose query has not stored anything yet
        // may arrive as null.
        if (listener != null) {
            listener.onProductDetailsLoaded(manager.subsDetails, manager.inappDetails);
        }
    }
}
