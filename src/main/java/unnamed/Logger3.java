/*
 * On the static side, every helper writes one line and returns, including names such as
 * throwIllegalState or throwNullPointer. The check-style helpers add a prefix such as "Illegal
 * state: " or "Null value: ", so the log shows the kind of failure. Only rethrow throws. On the
 * instance side, Supplier2.get makes a new, empty collection on each call, and the type depends on
 * kind.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Two roles. Its static methods report a failed check or an unexpected state to the log under
 * the tag "Logger3" and return, so the caller's own fallback (a return, a default value) runs;
 * only rethrow throws. An instance is the collection factory that the JSON type adapters use for
 * a declared collection or map type: kind picks what get() creates.
 */
public class Logger3 implements Supplier2 {
    public static final String TAG = "Logger3";

    /**
     * 10 String-keyed map (insertion-ordered), 11 LinkedHashMap, 12 TreeMap,
     * 13 ConcurrentHashMap, 14 ConcurrentSkipListMap, 15 ArrayList, 16 LinkedHashSet,
     * 17 TreeSet, 18 ArrayDeque.
     */
    public final int kind;

    public Logger3(int kind) {
        this.kind = kind;
    }

    /** A new, empty collection of the kind's type. */
    @Override
    public Object get() {
        // Each call returns a new instance, so collections filled by one adapter are never shared
        // with another.
        switch (kind) {
            case 10:
                // The String-keyed map keeps insertion order.
                return new LinkedHashMap();
            // Kind 11 builds the same type as kind 10.
            case 11:
                return new LinkedHashMap();
            case 12:
                // A TreeMap needs keys that are comparable to each other; otherwise adding them
                // throws ClassCastException.
                return new TreeMap();
            case 13:
                // Unlike the other maps here, ConcurrentHashMap and ConcurrentSkipListMap reject
                // null keys and values with a NullPointerException.
                return new ConcurrentHashMap();
            case 14:
                return new ConcurrentSkipListMap();
            case 15:
                return new ArrayList();
            case 16:
                return new LinkedHashSet();
            case 17:
                return new TreeSet();
            case 18:
                return new ArrayDeque();
            default:
                // Unlike the static helpers, an unknown kind throws here, so get never returns
                // null.
                throw new IllegalStateException("Unknown collection kind " + kind);
        }
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void fail(String message) {
        Log.e(TAG, message);
    }

    public static void assertFail(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    /** A debug line built with String.format from format and args. */
    public static void logDebug(String format, Object... args) {
        // String.format uses the device's default locale for numbers. A format that does not match
        // args throws IllegalFormatException from inside this logger.
        Log.d(TAG, String.format(format, args));
    }

    public static void warnInvalid(String message) {
        Log.w(TAG, message);
    }

    /** An illegal state: the object is not ready for the call, or is used twice. */
    public static void checkState(String message) {
        // illegalState, throwIllegalState and failNotMainThread all end here, log the same line
        // and return normally.
        Log.e(TAG, "Illegal state: " + message);
    }

    public static void illegalState(String message) {
        checkState(message);
    }

    public static void throwIllegalState(String message) {
        checkState(message);
    }

    public static void failNotMainThread(String message) {
        checkState(message);
    }

    /** An illegal argument or value. */
    public static void reportInvalid(String message) {
        // invalidValue, missingValue, require and throwIllegalArgument all end here with the
        // "Illegal argument: " prefix and return normally.
        Log.e(TAG, "Illegal argument: " + message);
    }

    public static void invalidValue(String message) {
        reportInvalid(message);
    }

    public static void missingValue(String message) {
        reportInvalid(message);
    }

    public static void require(String message) {
        reportInvalid(message);
    }

    public static void throwIllegalArgument(String message) {
        reportInvalid(message);
    }

    /** A required value was null. */
    public static void reportNull(String message) {
        Log.e(TAG, "Null value: " + message);
    }

    public static void throwNullPointer(String message) {
        reportNull(message);
    }

    /** A parameter that must not be null was null; name is the parameter's name. */
    public static void parameterIsNull(String name) {
        // For example, name "context" logs "Null value: parameter context is null".
        reportNull("parameter " + name + " is null");
    }

    public static void reportIndexOutOfBounds(String message) {
        Log.e(TAG, "Index out of bounds: " + message);
    }

    public static void report(String message, Throwable cause) {
        // Passing the throwable as the third argument makes Log.e write its stack trace after the
        // message.
        Log.e(TAG, message, cause);
    }

    public static void reportThrowable(Throwable throwable) {
        Log.e(TAG, "Uncaught throwable", throwable);
    }

    public static void reportFailure(Throwable throwable) {
        Log.e(TAG, "Operation failed", throwable);
    }

    /** Throws throwable again, wrapped in an unchecked exception when it is checked. */
    public static void rethrow(Throwable throwable) {
        // Unchecked throwables are rethrown unchanged, so the caller sees their own type. Only
        // checked ones are wrapped: an IOException, for example, arrives as a RuntimeException
        // whose cause is that IOException.
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
