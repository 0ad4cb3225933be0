/*
 * A static helper with no instances; warn hands tag, message and cause straight to Log.w.
 */
package unnamed;

import android.util.Log;

/**
 * The billing client's warning log, written from its caller BillingOverrideChecker: a warning
 * with its cause goes to android.util.Log under the given tag.
 */
public final class BillingLogger {

    private BillingLogger() {
    }

    public static void warn(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
