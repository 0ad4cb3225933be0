/*
 * Holds the billing connection's state and context as plain fields and writes failed calls to the
 * log under the BillingClient tag; logResult is the set-up shorthand that fills in operation 6.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * The billing client's connection to the billing service: state is 0 disconnected,
 * 1 connecting, 2 connected, 3 closed (as in Google Play Billing). Failed calls are logged with
 * the reason code (24: timeout) and the operation (3: acknowledge purchase, 6: set-up).
 */
public class RpcHolder {
    public static final String TAG = "BillingClient";

    public int state;
    public Context context;
    /** The billing test companion's override service, or null when it is not bound. */
    public BinderProxyBase overrideService;

    public void setState(int state) {
        this.state = state;
    }

    public void logFailure(int reason, int operation, BillingResult result) {
        // One log line carries both codes plus the result's response code and message, e.g.
        // reason=24, operation=6, code=-3.
        Log.w(TAG, "Billing call failed: reason=" + reason + ", operation=" + operation
                + ", code=" + result.responseCode + ", " + result.debugMessage);
    }

    /** A failure of the connection set-up. */
    public void logResult(int reason, BillingResult result) {
        logFailure(reason, 6, result);
    }
}
