/*
 * An unchecked exception that keeps the given message and cause for its stack trace.
 */
package unnamed;

/**
 * An error that reached a subscriber with no error handler.
 */
public final class ControlledException extends RuntimeException {
    public ControlledException(String message, Throwable cause) {
        super(message, cause);
    }
}
