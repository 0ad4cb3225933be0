/*
 * A scheduler built on ShutdownExecutor workers, whose threads all come from one
 * DaemonThreadFactory. With pool size 0, createWorker hands out a new ShutdownExecutor. Otherwise
 * it wraps the next shared executor, chosen in turn by the counter next, in a SharedWorker. A
 * SharedWorker tracks the handles of its unfinished tasks, so its dispose cancels only those and
 * leaves the shared executor running for other workers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A scheduler over real threads. With a pool size above 0, a fixed set of single-thread workers
 * is shared: each createWorker takes the next one in turn, and disposing the handed-out worker
 * cancels only its own tasks. With pool size 0, every createWorker starts a worker with a thread
 * of its own, which ends when the worker is disposed.
 */
public final class PoolScheduler extends Scheduler {

    public final ThreadFactory threadFactory;
    public final ShutdownExecutor[] pool;
    public final AtomicLong next = new AtomicLong();

    public PoolScheduler(String threadPrefix, int poolSize) {
        this.threadFactory = new DaemonThreadFactory(threadPrefix);
        // Pool size 0 gives an empty array, which createWorker treats as the signal to start a new
        // executor for each worker.
        this.pool = new ShutdownExecutor[poolSize];
        for (int i = 0; i < poolSize; i++) {
            pool[i] = new ShutdownExecutor(threadFactory);
        }
    }

    @Override
    public AbstractScheduledExecutor createWorker() {
        if (pool.length == 0) {
            return new ShutdownExecutor(threadFactory);
        }
        // getAndIncrement modulo the pool size cycles through the executors: with 4 of them,
        // successive calls get 0, 1, 2, 3, 0 and so on.
        ShutdownExecutor shared = pool[(int) (next.getAndIncrement() % pool.length)];
        return new SharedWorker(shared);
    }

    /**
     * Runs on a shared pool thread and keeps the handles of its own tasks, so dispose cancels
     * them without stopping the shared thread.
     */
    static final class SharedWorker extends AbstractScheduledExecutor {
        final ShutdownExecutor shared;
        final List<Disposable> tasks = new ArrayList<>();
        /**
         * volatile, so a task running on the shared thread sees a dispose made from another
         * thread.
         */
        volatile boolean disposed;

        SharedWorker(ShutdownExecutor shared) {
            this.shared = shared;
        }

        @Override
        public Disposable schedule(Runnable runnable, TimeUnit unit) {
            // Once disposed, the worker queues nothing more and returns the already-disposed
            // handle.
            if (disposed) {
                return DisposableHelper.DISPOSED;
            }
            // The handle joins the list before the task is queued, and the task takes it out
            // again when done, so the list only holds tasks that have not finished.
            AtomicReference<Disposable> scheduled = new AtomicReference<>();
            // The returned handle reaches the executor's own handle through scheduled. It has to,
            // because the handle is created and listed before shared.schedule has returned
            // anything.
            Disposable handle = () -> {
                Disposable d = scheduled.get();
                if (d != null) {
                    d.dispose();
                }
            };
            synchronized (tasks) {
                tasks.add(handle);
            }
            scheduled.set(shared.schedule(() -> {
                try {
                    // A task still queued when its worker was disposed does not run.
                    if (!disposed) {
                        runnable.run();
                    }
                } finally {
                    // Removing the handle in finally keeps the list short even when the runnable
                    // throws.
                    synchronized (tasks) {
                        tasks.remove(handle);
                    }
                }
            }, unit));
            return handle;
        }

        @Override
        public void dispose() {
            // A repeat call made after disposed is set does nothing.
            if (!disposed) {
                disposed = true;
                synchronized (tasks) {
                    // Each handle cancels its own task in the shared executor, and the shared
                    // thread keeps running for other workers.
                    for (Disposable task : tasks) {
                        task.dispose();
                    }
                    tasks.clear();
                }
            }
        }
    }

    /**
     * Daemon threads named prefix-1, prefix-2 and so on, so that scheduler threads never keep the
     * process alive.
     */
    static final class DaemonThreadFactory implements ThreadFactory {
        final String prefix;
        final AtomicInteger count = new AtomicInteger();

        DaemonThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter starts at 0 and is incremented before use, so the first thread is named,
            // for example, RxSingleScheduler-1.
            Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
