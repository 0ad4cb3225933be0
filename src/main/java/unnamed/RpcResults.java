/*
 * Ready-made BillingResult constants shared by every caller; the private constructor prevents
 * instances.
 */
package unnamed;

/** Billing answers the client makes itself, with Google Play Billing's codes. */
public final class RpcResults {
    /** SERVICE_TIMEOUT (-3): the billing service did not answer in time. */
    public static final BillingResult TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");

    /** ERROR (6): the call failed inside the client. */
    public static final BillingResult ERROR = new BillingResult(6, "An internal error occurred.");

    private RpcResults() {
    }
}
