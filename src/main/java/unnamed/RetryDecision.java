/*
 * The answer of a retry check: the verdict and the delay in nanoseconds before the next attempt.
 */
package unnamed;

/** Whether a failed attempt is retried, and after how many nanoseconds. */
public final class RetryDecision {
    public final long backoffNanos;
    public final boolean shouldRetry;

    public RetryDecision(long backoffNanos, boolean shouldRetry) {
        this.backoffNanos = backoffNanos;
        this.shouldRetry = shouldRetry;
    }
}
