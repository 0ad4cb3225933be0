/*
 * Holds one call's retry policy as public final fields set once by the constructor; it computes
 * nothing itself, so callers read the limits and backoff values directly.
 */
package unnamed;

import java.util.Set;

/**
 * Retry policy of a call: at most maxAttempts attempts in all; the n-th retry waits a random time
 * below a backoff that starts at initialBackoff and grows by multiplier up to maxBackoff
 * (nanoseconds). Only the status values in retryableCodes are retried.
 */
public final class RetrySettings {
    public final int maxAttempts;
    public final long initialBackoff;
    public final long maxBackoff;
    public final double multiplier;
    /**
     * The set is stored as passed, so later changes the caller makes to it show through here.
     */
    public final Set<Integer> retryableCodes;

    public RetrySettings(int maxAttempts, long initialBackoff, long maxBackoff, double multiplier, Set<Integer> retryableCodes) {
        this.maxAttempts = maxAttempts;
        this.initialBackoff = initialBackoff;
        this.maxBackoff = maxBackoff;
        this.multiplier = multiplier;
        this.retryableCodes = retryableCodes;
    }
}
