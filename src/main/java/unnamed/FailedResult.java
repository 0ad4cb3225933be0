/*
 * Wraps a Throwable that must not be null. FALLBACK is made once, when the class loads, so it
 * already exists when building a failure object itself fails.
 */
package unnamed;

/**
 * The stored outcome of a future that failed (Guava's AbstractFuture.Failure). FALLBACK stands in
 * when even the failure could not be made.
 */
public final class FailedResult {
    public static final FailedResult FALLBACK = new FailedResult(new Throwable("Failure occurred while trying to finish a future."));

    public final Throwable exception;

    /** A null exception throws NullPointerException. */
    public FailedResult(Throwable exception) {
        if (exception == null) {
            throw new NullPointerException("exception");
        }
        this.exception = exception;
    }
}
