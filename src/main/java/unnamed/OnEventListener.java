/*
 * Callback for a string changing with a flag, loaded product details, and removal.
 */
package unnamed;

public interface OnEventListener {
    void onChanged(String str, boolean z);

    void onProductDetailsLoaded(ProductDetails subsDetails, ProductDetails inappDetails);

    void onRemoved(String str);
}
