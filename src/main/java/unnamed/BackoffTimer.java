/*
 * Produces retry delays that grow geometrically up to maxDelay, each returned with random jitter
 * around the value from before it grew.
 */
package unnamed;

import java.util.Random;

public final class BackoffTimer {
    public double multiplier;
    public long maxDelay;
    public Random random;
    public double jitterRatio;
    public long currentDelay;

    public final long nextDelay() {
        final long currentDelay = this.currentDelay;
        // The stored delay grows for the next call, capped at maxDelay; this call returns the old
        // one. Example: 1000 with multiplier 1.6 is stored as 1600.
        this.currentDelay = Math.min((long) ((double) currentDelay * this.multiplier), this.maxDelay);
        final double jitterRatio = this.jitterRatio;
        final double n = -jitterRatio * currentDelay;
        final double n2 = jitterRatio * currentDelay;
        Checks.checkArgument(n2 >= n);
        // With jitterRatio 0.2, a delay of 1000 returns a value in [800, 1200).
        return currentDelay + (long) (this.random.nextDouble() * (n2 - n) + n);
    }
}
