/*
 * Unchecked and message-only; it carries no cause.
 */
package unnamed;

/**
 * A stream produced more items than its consumer asked for.
 */
public final class ValidationException extends RuntimeException {
    public ValidationException(String message) {
        super(message);
    }
}
