/*
 * Has one method, so callers may pass a lambda that takes the override int.
 */
package unnamed;

/** Receives the billing override (0: none) asked for with DialogBuilderWrapper.fetchBillingOverride. */
public interface OverrideCallback {
    void onResult(int override);
}
