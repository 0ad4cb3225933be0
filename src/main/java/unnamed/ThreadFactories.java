/*
 * Builds thread factories whose threads are daemons, named from a format string and a counter that
 * belongs to each factory.
 */
package unnamed;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories for background pools.
 */
public final class ThreadFactories {
    private ThreadFactories() {
    }

    /**
     * Daemon threads named by format with a running number from 0, e.g. "grpc-timer-%d" gives
     * "grpc-timer-0", "grpc-timer-1", ...
     */
    public static ThreadFactory named(String format) {
        // Each factory has its own counter, and getAndIncrement keeps the numbers unique even when
        // threads are made at the same time.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, String.format(Locale.ROOT, format, count.getAndIncrement()));
            thread.setDaemon(true);
            return thread;
        };
    }
}
