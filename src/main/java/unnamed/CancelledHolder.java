/*
 * Immutable value holder: both fields are final and are set only by the constructor.
 */
package unnamed;

/**
 * The stored outcome of a cancelled future (Guava's AbstractFuture.Cancellation): whether the
 * cancel asked to interrupt, and the exception get() reports as the cause.
 */
public final class CancelledHolder {
    public final boolean interrupt;
    public final Throwable cause;

    public CancelledHolder(boolean interrupt, Throwable cause) {
        this.interrupt = interrupt;
        this.cause = cause;
    }
}
