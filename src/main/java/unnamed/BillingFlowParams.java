/*
 * Holds a purchase flow's product list, taken from a builder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a purchase flow buys: the products, each with its offer. */
public final class BillingFlowParams {
    public final List<ProductDetailsParams> productDetailsParamsList;

    public BillingFlowParams(BillingFlowParamsBuilder builder) {
        // Copies the builder's list, so adding to the builder after build leaves this object
        // unchanged.
        this.productDetailsParamsList = new ArrayList<>(builder.productDetailsParamsList);
    }
}
