/*
 * Logs a message at error level, with a new IllegalStateException attached so the entry carries
 * the caller's stack trace; nothing is thrown.
 */
package unnamed;

import android.util.Log;

/**
 * Reports a programming error that the app lets pass, such as a fragment attached to a host it
 * was not written for: the message is logged and the caller goes on.
 */
public final class ErrorReporter3 {
    private ErrorReporter3() {
    }

    public static void report(String message) {
        Log.e("ErrorReporter", message, new IllegalStateException(message));
    }
}
