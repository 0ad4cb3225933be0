/*
 * Scheduled thread pool that works in try-with-resources, where close hands this executor to
 * CallbackDispatcher.closeExecutor.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ClosableScheduler extends ScheduledThreadPoolExecutor implements AutoCloseable {
    public static final int DEFAULT_ID = 0;

    public ClosableScheduler(final int corePoolSize,
                             final RejectedExecutionHandler rejectedExecutionHandler) {
        // rejectedExecutionHandler receives any task the pool refuses, for example one submitted
        // after shutdown.
        super(corePoolSize, rejectedExecutionHandler);
    }

    @Override
    public final void close() {
        CallbackDispatcher.closeExecutor(this);
    }
}
