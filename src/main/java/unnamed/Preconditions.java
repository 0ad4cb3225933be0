/*
 * Static check helpers that throw the named unchecked exception when a check fails. Those that
 * check a value return it, so a call can wrap the value in place.
 */
package unnamed;

import java.util.Locale;

/**
 * Guava-style preconditions for the network code: each throws when its check fails
 * (NullPointerException, IllegalArgumentException, IllegalStateException or
 * IndexOutOfBoundsException).
 */
public class Preconditions {

    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    /** Same as checkNotNull. */
    public static Object j(Object value, String name) {
        return checkNotNull(value, name);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * In this overload the message comes first and the condition second, the reverse of the
     * formatting overload below.
     */
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /** Checks condition; the message is formatted with arg, as in "Future was expected to be done: %s". */
    public static void checkState(boolean condition, String format, Object arg) {
        if (!condition) {
            // The text is formatted only when the check fails, so arg 5 gives "Future was expected
            // to be done: 5".
            throw new IllegalStateException(String.format(Locale.US, format, arg));
        }
    }

    /** index must be in [0, size). */
    public static int checkElementIndex(int index, int size) {
        // Index 3 with size 3 fails with "index 3 out of [0, 3)", and size 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + " out of [0, " + size + ")");
        }
        return index;
    }

    /** start and end must satisfy 0 <= start <= end <= size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        // Unlike an element index, end may equal size: start 2, end 5 with size 5 passes. An empty
        // range, where start equals end, is allowed.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") out of [0, " + size + "]");
        }
    }
}
