/*
 * Holds one shared, stateless instance; the private constructor keeps INSTANCE the only object
 * ever made.
 */
package unnamed;

/**
 * The shared error-handler instance that LogExceptionRunnable reads, written from that caller,
 * which only reads INSTANCE.
 */
public final class ErrorHandler {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }
}
