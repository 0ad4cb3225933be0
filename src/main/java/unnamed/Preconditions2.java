/*
 * Null and number checks that return the checked value, so it can be used inline. checkNotNull and
 * checkPositive simply call requireNonNull and verifyPositive.
 */
package unnamed;

/**
 * Checks of the reactive streams code: each throws when its check fails, with the caller's
 * message (NullPointerException for a null, IllegalArgumentException for a bad number).
 */
public class Preconditions2 {

    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static Object checkNotNull(Object value, String message) {
        return requireNonNull(value, message);
    }

    public static Object checkNotNull(Object value) {
        // Throws a NullPointerException with no message, unlike the two-argument forms.
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** value must be above 0; name is the parameter's name, e.g. "bufferSize". */
    public static int verifyPositive(int value, String name) {
        // For example, verifyPositive(0, "bufferSize") throws "bufferSize > 0 required but it was
        // 0". Zero fails and 1 passes.
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }
        return value;
    }

    public static int checkPositive(int value, String name) {
        return verifyPositive(value, name);
    }

    /** value must be 0 or more. */
    public static int checkNonNegative(int value) {
        // Zero passes here, which is the one difference from verifyPositive.
        if (value < 0) {
            throw new IllegalArgumentException("value must be >= 0 but was " + value);
        }
        return value;
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The hash code of the two parts of a key, as Arrays.hashCode gives for them. */
    public static int hash(Object first, Object second) {
        // Order matters, so hash(a, b) and hash(b, a) usually differ. A null part counts as 0 in
        // the hash.
        return java.util.Arrays.hashCode(new Object[]{first, second});
    }
}
