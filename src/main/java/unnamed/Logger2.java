/*
 * Static helpers that each write one line under "Logger2" and never throw. Several names share a
 * body: error, log and report all log at error level, while warn logs at warning level.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

/**
 * Reports problems to the log under the tag "Logger2" and returns, so the caller decides what
 * happens next (most callers return a default value or stop the current step).
 */
public class Logger2 {
    public static final String TAG = "Logger2";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void report(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /** Logs message followed by the offending value, e.g. "Invalid byte order: null". */
    public static void errorWithValue(Object value, String message) {
        // No separator is added, so message must end with its own ": " or space. A null value
        // prints as "null".
        Log.e(TAG, message + value);
    }

    /** Logs message followed by the uri that could not be resolved. */
    public static void reportUri(Uri uri, String message) {
        // The uri follows message with no separator, and a null uri prints as "null".
        Log.e(TAG, message + uri);
    }

    /** A message handler was asked for a method number it does not know. */
    public static void onUnknownMethod() {
        Log.e(TAG, "Unknown method requested");
    }

    public static void unreachable() {
        Log.e(TAG, "Reached code that should be unreachable");
    }

    public static void unsupported() {
        Log.e(TAG, "Unsupported operation");
    }

    public static void unsupportedOperation() {
        // A second name for unsupported, so both write the same line.
        unsupported();
    }
}
