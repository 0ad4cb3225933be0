/*
 * Static guard helpers with no state. Each one either returns its value for inline use or throws
 * before the caller goes on.
 */
package unnamed;

import java.util.List;

/**
 * Argument checks that throw at once on a bad value.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /** Returns value, or throws NullPointerException with message when it is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** Throws IllegalArgumentException with message when condition is false. */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Returns value, or throws IllegalArgumentException when it is negative. */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /** Throws IllegalArgumentException when operation name was given other than count arguments. */
    public static void checkArgCount(String name, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(String.format("%s operation requires %d parameters found %d",
                    name, count, args.size()));
        }
    }
}
