/*
 * Writes lines at the fixed priority it was built with, all under the tag "FA". The overloads
 * differ only in how many values follow ": ", with ", " between the values.
 */
package unnamed;

import android.util.Log;

/**
 * One level of the measurement log (error, warning, info, debug, verbose). Messages go to the
 * Android log under the tag "FA"; a value or a throwable is written after the message.
 */
public final class LogChannel {
    /**
     * An android.util.Log priority such as Log.ERROR or Log.DEBUG, passed unchanged to
     * Log.println.
     */
    public final int priority;

    public LogChannel(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    /** The message and one value, e.g. an exception. */
    public void log(Object value, String message) {
        // The value comes first in the arguments but is printed after the message.
        logValue(value, message);
    }

    public void logValue(Object value, String message) {
        Log.println(priority, "FA", message + ": " + value);
    }

    public void logWithValue(Object value, String message) {
        logValue(value, message);
    }

    public void logValues(Object first, Object second, String message) {
        // For example, message "Missing" with values 3 and null gives "Missing: 3, null". Null
        // values print as "null" through string concatenation.
        Log.println(priority, "FA", message + ": " + first + ", " + second);
    }

    public void logDetails(String message, Object first, Object second, Object third) {
        Log.println(priority, "FA", message + ": " + first + ", " + second + ", " + third);
    }
}
