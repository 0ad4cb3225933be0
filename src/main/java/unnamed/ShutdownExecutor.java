/*
 * Runs submitted tasks on a single pool thread and hands back a Disposable for each task. dispose
 * sets disposed, so later schedule calls return DISPOSED at once, and then shuts the pool down.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A worker that owns one thread of its own. Tasks run on that thread in the order they were
 * scheduled. Disposing the worker shuts the thread down and drops the tasks still waiting.
 */
public class ShutdownExecutor extends AbstractScheduledExecutor {

    public final ScheduledExecutorService executor;

    public volatile boolean disposed;

    public ShutdownExecutor(ThreadFactory threadFactory) {
        // A scheduled pool with one core thread, so tasks never run in parallel.
        this.executor = Executors.newScheduledThreadPool(1, threadFactory);
    }

    @Override
    public Disposable schedule(Runnable runnable, TimeUnit unit) {
        if (disposed) {
            return DisposableHelper.DISPOSED;
        }
        try {
            // submit would otherwise keep a thrown exception inside the Future, where nothing
            // reads it; the wrapper reports the error instead.
            Future<?> future = executor.submit(() -> {
                try {
                    runnable.run();
                } catch (Throwable error) {
                    // A failing task is reported; the worker thread keeps going.
                    SearchHelpers.reportUndeliverableError(error);
                }
            });
            // Disposing the returned handle cancels the task if it has not started.
            return () -> future.cancel(false);
        } catch (RejectedExecutionException ex) {
            // After shutdown the pool rejects new work, for instance when dispose runs between the
            // disposed check and submit. The rejection is reported, and a handle that is already
            // disposed is returned.
            SearchHelpers.reportUndeliverableError(ex);
            return DisposableHelper.DISPOSED;
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }
}
