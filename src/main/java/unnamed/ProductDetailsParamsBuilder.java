/*
 * Plain mutable fields with no checks; set both before handing the builder to
 * ProductDetailsParams.
 */
package unnamed;

/** Collects the product and the offer token for one line of a purchase flow. */
public final class ProductDetailsParamsBuilder {
    public ProductDetails product;
    public String offerToken;
}
