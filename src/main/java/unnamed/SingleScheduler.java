/*
 * Runs work on a scheduled pool of one thread made by SINGLE_THREAD_FACTORY. c wraps a Runnable in
 * ih2, submits it and returns the wrapper once it holds the Future. a hands the same executor to a
 * new xl2, so every worker shares that one thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler extends nh2 {

    public static final jf2 SINGLE_THREAD_FACTORY;
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);

    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<>();

    static {
        SHUTDOWN_EXECUTOR.shutdown();
        // Priority comes from the system property rx2.single-priority, defaulting to
        // NORM_PRIORITY, and is clamped to 1..MAX_PRIORITY; for example, 15 becomes 10 and 0
        // becomes 1.
        int priority = Math.max(1,
                Math.min(Thread.MAX_PRIORITY,
                        Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        SINGLE_THREAD_FACTORY = new jf2(priority, "RxSingleScheduler", true);
    }

    public SingleScheduler() {
        boolean p = qh2.a;
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, SINGLE_THREAD_FACTORY);
        // When qh2.a is set, the pool is also recorded in qh2.d, keyed by itself.
        if (p) {
            if (exec instanceof ScheduledThreadPoolExecutor) {
                ScheduledThreadPoolExecutor s = (ScheduledThreadPoolExecutor) exec;
                qh2.d.put(s, exec);
            }
        }
        // Set once here; c and a read it with get().
        executor.lazySet(exec);
    }

    @Override
    public final tb0 c(Runnable run) {
        ih2 task = new ih2(run);

        try {
            Future<?> f = executor.get().submit(task);
            task.a(f);
            return task;
        } catch (RejectedExecutionException ex) {
            kj2.i(ex);
            return yf0.INSTANCE;
        }
    }

    @Override
    public final lh2 a() {
        return new xl2(executor.get());
    }
}
