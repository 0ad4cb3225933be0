/*
 * Pairs a scheduled future with its WorkQueue so that both running and cancelling clear future and
 * remove the task from the queue through markDone. Because cancel checks future first, a second
 * cancel, or a cancel after the run, does nothing.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * A task waiting in a WorkQueue for its delay to pass. When due it runs on the queue's worker
 * (DispatchRunnable2 kind 6), unless it was cancelled before.
 */
public final class QueuedTask {
    public final WorkQueue parent;
    public final Timeouts timerId;
    public final Runnable task;
    /** The scheduled run; null once it ran or was cancelled. */
    public ScheduledFuture<?> future;

    public QueuedTask(WorkQueue parent, Timeouts timerId, Runnable task) {
        this.parent = parent;
        this.timerId = timerId;
        this.task = task;
    }

    /** Called when the task runs: it is no longer pending. */
    public final void markDone() {
        future = null;
        parent.remove(this);
    }

    public final void cancel() {
        if (future != null) {
            // Passing false lets a run that has already begun finish instead of interrupting it.
            future.cancel(false);
            markDone();
        }
    }
}
