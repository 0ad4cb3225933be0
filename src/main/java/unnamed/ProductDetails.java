/*
 * Immutable holder for one store product and the offers it can be bought with, filled from a
 * product query and handed to listeners and purchase flows. Each Offer keeps the token to pass
 * into a purchase flow and its price in micros with the currency. getDetails gives the first
 * offer, which is a one-time product's single price.
 */
package unnamed;

import java.util.List;

/**
 * A product of the store: a subscription ("subs") with one offer per base plan, or a one-time
 * product ("inapp") with a single offer. Each offer carries the token a purchase flow needs and
 * its price.
 */
public final class ProductDetails {

    /** One way to buy the product: for a subscription a base plan, for "inapp" its one price. */
    public static final class Offer {
        public final String basePlanId;
        public final String offerToken;
        /** ISO 8601 period, "P1M", "P3M", "P1Y"; null for a one-time product. */
        public final String billingPeriod;
        /**
         * The price in millionths of the currency unit: 4 990 000 means 4.99.
         */
        public final long priceAmountMicros;
        public final String priceCurrencyCode;

        public Offer(String basePlanId, String offerToken, String billingPeriod,
                     long priceAmountMicros, String priceCurrencyCode) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.billingPeriod = billingPeriod;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }
    }

    public final String productId;
    public final String productType;
    public final String title;
    /**
     * The caller's list is kept as given, not copied. It must not be null, because getDetails
     * calls isEmpty on it.
     */
    public final List<Offer> offers;

    public ProductDetails(String productId, String productType, String title, List<Offer> offers) {
        this.productId = productId;
        this.productType = productType;
        this.title = title;
        this.offers = offers;
    }

    /** The first offer, or null when the product has none. */
    public Offer getDetails() {
        // For a subscription this is simply the first base plan in list order; code that needs a
        // particular period scans offers instead.
        return offers.isEmpty() ? null : offers.get(0);
    }
}
