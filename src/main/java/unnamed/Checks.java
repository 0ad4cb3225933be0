/*
 * Static precondition helpers. Each returns quietly when its check holds and throws otherwise.
 */
package unnamed;

/**
 * Argument and state checks that throw when they fail: checkNotNull a NullPointerException,
 * checkArgument an IllegalArgumentException, checkState an IllegalStateException, and fail an
 * AssertionError. Both argument orders (condition first or message first) are accepted.
 */
public class Checks {

    /**
     * Returns its argument, so a check can sit inside an assignment or a call.
     */
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static Object checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Message-first form; the condition-first overload below delegates here.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkArgument(boolean condition, String message) {
        checkArgument(message, condition);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Delegates to the condition-first form, so both argument orders throw the same exception.
     */
    public static void checkState(String message, boolean condition) {
        checkState(condition, message);
    }

    /**
     * Never returns. The AssertionError return type lets a caller write throw Checks.fail(...)
     * where the compiler needs the path to end.
     */
    public static AssertionError fail(String message) {
        throw new AssertionError(message);
    }

    public static AssertionError unreachable() {
        throw new AssertionError("Unreachable");
    }
}
