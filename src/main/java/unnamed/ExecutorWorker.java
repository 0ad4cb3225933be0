/*
 * Runs work on a shared ScheduledExecutorService and records every task in a TaskGroup so that
 * dispose can cancel them together. After dispose, or when the executor rejects a submission,
 * schedule hands back a no-op handle instead of a task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ExecutorWorker extends AbstractScheduledExecutor {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;
    public final TaskGroup tasks;
    public ExecutorWorker(ScheduledExecutorService executor) {
        this.executor = executor;
        this.tasks = new TaskGroup(0);
    }

    @Override
    public TaskHandle schedule(Runnable run, TimeUnit unit) {
        if (disposed) {
            return NoopQueueDisposable.INSTANCE;
        }

        // The task joins the group before it is submitted, so a cancelAll that runs during or
        // after submission still reaches it.
        CancellableTask task = new CancellableTask(run, tasks);
        tasks.add(task);

        Future f;
        ScheduledExecutorService exec = executor;
        try {
            f = exec.submit((Callable) task);
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // A rejected submission disposes the whole worker, which cancels tasks already added.
            // The error goes to the undeliverable-error reporter instead of being thrown to the
            // caller.
            dispose();
            SearchHelpers.reportUndeliverableError(ex);
            return NoopQueueDisposable.INSTANCE;
        }

        return task;
    }

    @Override
    public void dispose() {
        // The volatile flag turns every call after the first into a no-op.
        if (!disposed) {
            disposed = true;
            tasks.cancelAll();
        }
    }
}
