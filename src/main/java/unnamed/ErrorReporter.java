/*
 * Declares a callback for connection exceptions. It also offers a static helper that logs a
 * message at error level with a fresh IllegalStateException, so the log shows the caller's stack
 * trace.
 */
package unnamed;

import android.util.Log;

/** Hears the I/O errors of a connection that the connection itself can only report. */
public interface ErrorReporter {
    void report(Exception e);

    /**
     * Reports a programming error that the app lets pass, such as a fragment attached to a host
     * it was not written for: the message is logged and the caller goes on.
     */
    static void report(String message) {
        Log.e("ErrorReporter", message, new IllegalStateException(message));
    }
}
