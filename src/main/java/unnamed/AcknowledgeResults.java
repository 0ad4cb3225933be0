/*
 * Writes the response code and debug message of each acknowledge result to the log under
 * RpcHolder's tag, and does nothing else with them.
 */
package unnamed;

import android.util.Log;

/**
 * Where answers to acknowledge-purchase calls end when no one waits for them: they go to the log.
 * BillingManager acknowledges again on the next purchase query, so a lost answer costs nothing.
 */
public final class AcknowledgeResults {
    private AcknowledgeResults() {
    }

    public static void notifyResult(BillingResult result) {
        Log.i(RpcHolder.TAG, "Acknowledge purchase finished: code=" + result.responseCode + ", " + result.debugMessage);
    }
}
