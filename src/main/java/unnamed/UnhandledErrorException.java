/*
 * Gives every unhandled stream error the same fixed message and keeps the error itself as the
 * cause, so its stack trace stays reachable.
 */
package unnamed;

/**
 * Wraps an error that reached a stream with no error handler, so it is reported as undelivered
 * with its original cause.
 */
public final class UnhandledErrorException extends IllegalStateException {
    public UnhandledErrorException(Throwable cause) {
        super("The exception was not handled due to missing onError handler in the subscribe() method call.", cause);
    }
}
