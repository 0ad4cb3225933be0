/*
 * Abstract clock for measuring durations: only the difference between two read() results means
 * anything, since the origin is arbitrary.
 */
package unnamed;

/**
 * A source of nanosecond time readings for a Stopwatch; SYSTEM reads System.nanoTime().
 */
public abstract class ServiceLocator {
    public static final ServiceLocator SYSTEM = new ServiceLocator() {
        @Override
        public long read() {
            return System.nanoTime();
        }
    };

    /** Nanoseconds from a fixed but arbitrary origin. */
    public abstract long read();
}
