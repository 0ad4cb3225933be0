/*
 * Plain holder of one call's hedging limits. It fixes the number of parallel attempts, the delay
 * between launching them and the status values that let the other attempts continue.
 */
package unnamed;

import java.util.Set;

/**
 * Hedging policy of a call: up to maxAttempts attempts run side by side, a new one every
 * hedgingDelayNanos; a failure whose status value is in nonFatalCodes lets the others go on.
 */
public final class HedgingSettings {
    public final int maxAttempts;
    public final long hedgingDelayNanos;
    /**
     * Holds status values as Integer. A value missing from the set counts as fatal for the hedged
     * call.
     */
    public final Set<Integer> nonFatalCodes;

    public HedgingSettings(int maxAttempts, long hedgingDelayNanos, Set<Integer> nonFatalCodes) {
        this.maxAttempts = maxAttempts;
        this.hedgingDelayNanos = hedgingDelayNanos;
        this.nonFatalCodes = nonFatalCodes;
    }
}
