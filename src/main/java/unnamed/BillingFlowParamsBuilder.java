/*
 * Each build makes a new BillingFlowParams from the current list, so one builder can make several.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the products of a purchase flow. */
public final class BillingFlowParamsBuilder {
    public List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

    public BillingFlowParams build() {
        return new BillingFlowParams(this);
    }
}
