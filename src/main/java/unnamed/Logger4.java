/*
 * Unlike the logging-only helpers, these stop the caller by throwing. fail, hardAssert and check
 * raise AssertionError, and checkState raises IllegalStateException. logError only writes to the
 * log, and isUsable writes and removes a probe file.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Internal assertions of the data layer: a failed assertion throws, because the state behind it
 * cannot be trusted any more. Also logs errors and tests whether a directory can be written.
 */
public class Logger4 {
    public static final String TAG = "Logger4";

    /** Always throws an AssertionError; the message is formatted with args (String.format). */
    public static AssertionError fail(String format, Object[] args) {
        // The method always throws before it can return. The AssertionError return type lets a
        // caller write "throw fail(...)" so the compiler sees that the path ends. Locale.US keeps
        // number formatting the same on every device.
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(Locale.US, format, args));
    }

    /** Throws an AssertionError with message when condition is false. */
    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + message);
        }
    }

    /** Throws an AssertionError with the formatted message when condition is false. */
    public static void check(boolean condition, String format, Object... args) {
        if (!condition) {
            // The message is formatted only when the check fails, so a passing check costs no
            // String.format.
            fail(format, args);
        }
    }

    /** Throws IllegalStateException with message when condition is false. */
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /**
     * True when directory exists (it is created if missing) and a file can be created and
     * deleted in it.
     */
    public static boolean isUsable(File directory) {
        // mkdirs is tried only when the directory is missing. If it fails, for example under a
        // read-only parent, the directory counts as unusable.
        if (!directory.exists() && !directory.mkdirs()) {
            return false;
        }
        // System.nanoTime makes a name clash unlikely. If a file by that name already exists,
        // createNewFile returns false and the directory is reported as unusable.
        File probe = new File(directory, "test" + System.nanoTime() + ".tmp");
        try {
            if (!probe.createNewFile()) {
                return false;
            }
            // A probe that was created but cannot be deleted also makes the result false, and the
            // probe file stays behind.
            return probe.delete();
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
