/*
 * Callback of a product details query; ProductDetailsResponse checks both the result code and
 * whether the list is empty.
 */
package unnamed;

import java.util.List;

/** Receives the details a product query found (an empty list when none). */
public interface ProductDetailsListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails);
}
