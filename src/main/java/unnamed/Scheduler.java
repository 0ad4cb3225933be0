/*
 * Runs a Runnable on a fresh worker: schedule wraps it in a CancellableRunnable bound to that
 * worker and returns the wrapper as its handle.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler {
    static {
        long minutes = Long.getLong("rx2.scheduler.drift-tolerance", 15L);
        TimeUnit.MINUTES.toNanos(minutes);
    }

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run);
    }

    public Disposable schedule(Runnable run) {
        AbstractScheduledExecutor createWorker = createWorker();
        CancellableRunnable cR = new CancellableRunnable(run, createWorker);
        createWorker.schedule(cR, TimeUnit.NANOSECONDS);
        return cR;
    }

    /**
     * Called anew for every schedule call.
     */
    public abstract AbstractScheduledExecutor createWorker();
}
