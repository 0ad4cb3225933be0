/*
 * Holds a clock and per-priority backoff parameters and turns them into a retry delay; equality,
 * hash and text form cover both fields.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final TimeSource clock;
    public final HashMap values;

    public SchedulerConfig(TimeSource clock, HashMap hashMap) {
        this.clock = clock;
        this.values = hashMap;
    }

    /**
     * The priority must have an entry in values. The result is at least the time left until
     * timestamp and at most maxDelay. For example, baseDelay 1000: attempt 1 gives 1000, and
     * attempt 2 gives 3000 × ln(10000)/ln(1000) = 4000.
     */
    public final long computeBackoff(TaskPriority priority, long timestamp, int attempt) {
        // This is negative when timestamp has already passed, and then it never raises the result.
        long delay = timestamp - this.clock.getTime();
        BackoffParams backoffParams = (BackoffParams) values.get(priority);
        long baseDelay = backoffParams.baseDelay;
        long maxResetThreshold = backoffParams.maxDelay;
        // Base delays of 0 or 1 use 2 as the log base. On attempt 1 the base is multiplied by 0,
        // giving ln 0 = -infinity, so the log factor falls to its floor of 1.
        long logBase = 2;
        if (baseDelay > 1) {
            logBase = baseDelay;
        }
        // As attempts grow, the log factor shrinks and the 3^(attempt-1) term dominates. maxDelay
        // caps the result even when the time left until timestamp is larger.
        return Math.min(Math.max((long) (Math.pow(3.0d, attempt - 1) * baseDelay * Math.max(1.0d, Math.log(10000.0d) / Math.log(logBase * (attempt - 1)))), delay), maxResetThreshold);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            final SchedulerConfig rhw = (SchedulerConfig) obj;
            if (clock.equals(rhw.clock)) {
                if (values.equals(rhw.values)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (clock.hashCode() ^ 1000003) * 1000003 ^ values.hashCode();
    }

    @Override
    public String toString() {
        return "SchedulerConfig{clock=" + clock + ", values=" + values + "}";
    }
}
