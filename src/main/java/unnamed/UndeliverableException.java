/*
 * Stands in for an error that arrived after the stream ended; the message and cause pass unchanged
 * to IllegalStateException.
 */
package unnamed;

/**
 * Wraps an error that could not be delivered because the stream was already cancelled or had
 * finished; the original error is the cause.
 */
public final class UndeliverableException extends IllegalStateException {
    public UndeliverableException(String message, Throwable cause) {
        super(message, cause);
    }
}
