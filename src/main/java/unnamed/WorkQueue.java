/*
 * Runs work on one daemon thread made by a custom factory, which records that thread so
 * checkThread can compare against it. execute queues a task at once. schedule queues one after a
 * delay, wraps it in a QueuedTask and keeps it in delayed until remove takes it out. schedule and
 * remove both synchronize on this queue, so only one caller changes the delayed list at a time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The database client's single worker thread; all its work runs there, in order. */
public final class WorkQueue {
    private Thread worker;
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "FirestoreWorker");
        thread.setDaemon(true);
        // The executor asks the factory for its thread only when the first task is submitted, so
        // worker stays null until then.
        worker = thread;
        return thread;
    });
    public final ArrayList<QueuedTask> delayed = new ArrayList<>();

    /** Fails unless called on the worker thread. */
    public final void checkThread() {
        if (Thread.currentThread() != worker) {
            throw new IllegalStateException("Must run on the worker queue, not " + Thread.currentThread().getName());
        }
    }

    public final void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs task on the worker after delayMs; timerId names the delay. */
    public final synchronized QueuedTask schedule(Timeouts timerId, long delayMs, Runnable task) {
        QueuedTask queued = new QueuedTask(this, timerId, task);
        queued.future = executor.schedule(new DispatchRunnable2(6, queued), delayMs, TimeUnit.MILLISECONDS);
        delayed.add(queued);
        return queued;
    }

    public final synchronized void remove(QueuedTask task) {
        delayed.remove(task);
    }
}
