/*
 * Holds the local store, the collector and the work queue, and starts the periodic collection by
 * scheduling its first run.
 */
package unnamed;

/**
 * Runs a garbage collection of the local store every 5 minutes on the worker queue, the first a
 * minute after start (DispatchRunnable2 kind 22 is one run).
 */
public final class GcScheduler {
    public final QueryCoordinator localStore;
    public final GarbageCollector collector;
    public final WorkQueue scheduler;
    /** Set once a collection has run. */
    public boolean started;

    public GcScheduler(QueryCoordinator localStore, GarbageCollector collector, WorkQueue scheduler) {
        this.localStore = localStore;
        this.collector = collector;
        this.scheduler = scheduler;
    }

    public final void start() {
        // The first run is queued 60000 ms after start, under the GARBAGE_COLLECTION timeout id.
        scheduler.schedule(Timeouts.GARBAGE_COLLECTION, 60000L, new DispatchRunnable2(22, this));
    }
}
