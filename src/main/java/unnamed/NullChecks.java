/*
 * Returns the value unchanged, so a check can sit inline in an assignment; a null value throws
 * with the given message.
 */
package unnamed;

/**
 * Null checks that name the missing value.
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
