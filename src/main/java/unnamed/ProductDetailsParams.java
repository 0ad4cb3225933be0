/*
 * Copies the builder's two fields once, at construction, so later changes to the builder do not
 * reach it.
 */
package unnamed;

/** One product of a purchase flow with the offer chosen for it. */
public final class ProductDetailsParams {
    public final ProductDetails product;
    public final String offerToken;

    public ProductDetailsParams(ProductDetailsParamsBuilder builder) {
        this.product = builder.product;
        this.offerToken = builder.offerToken;
    }
}
