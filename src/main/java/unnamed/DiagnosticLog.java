/*
 * Static logging helpers: every method except propagate writes one error-level line under TAG and
 * returns normally.
 */
package unnamed;

import android.util.Log;

/**
 * Writes failures the program recovers from to the log under the tag "DiagnosticLog" and returns;
 * the caller goes on with its fallback. Only propagate throws.
 */
public class DiagnosticLog {
    public static final String TAG = "DiagnosticLog";

    /**
     * The Throwable overloads logError, logException and report all route here, so the stack trace
     * is always attached.
     */
    public static void log(Throwable error) {
        Log.e(TAG, "Caught exception", error);
    }

    public static void logError(Throwable error) {
        log(error);
    }

    public static void logException(Throwable error) {
        log(error);
    }

    public static void report(Throwable error) {
        log(error);
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    /** Logs message followed by the value it is about, e.g. a file or uri that was not found. */
    public static void log(Object value, String message) {
        // The value is appended after the message by string concatenation, so a null value prints
        // as "null".
        Log.e(TAG, message + value);
    }

    /** Logs that the base url does not end in "/". */
    public static void validateBaseUrl(Object baseUrl, String message) {
        Log.e(TAG, message + baseUrl);
    }

    /** Logs message followed by the size that was found. */
    public static void failWithSize(int size, String message) {
        Log.e(TAG, message + size);
    }

    /** A value could not be handled: no handler or constructor fits it. */
    public static void fail() {
        // The no-argument methods log fixed texts, so the log line alone does not say which value
        // failed.
        Log.e(TAG, "No handler for the value");
    }

    public static void report() {
        Log.e(TAG, "Unregistered client");
    }

    public static void a() {
        Log.e(TAG, "Registered class reached without a handler");
    }

    /** Throws error, wrapped in a RuntimeException when it is checked. */
    public static void propagate(Throwable error) {
        if (error instanceof RuntimeException) {
            // Unchecked exceptions and Errors are rethrown unchanged, keeping their type and stack
            // trace; only checked ones are wrapped, so callers need not declare them.
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }
}
