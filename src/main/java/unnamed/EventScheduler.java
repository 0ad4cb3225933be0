/*
 * Implements the transport runtime's Scheduler by handing every schedule call to the executor as a
 * BackgroundTask2, so the calling thread never waits on backend lookup or storage. The task
 * receives this scheduler and, through it, the registry, work scheduler, event store and guard. It
 * also gets the transport context, callback and event of the call.
 */
package unnamed;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * The program's copy of the transport runtime's default scheduler: an event is decorated by its
 * backend and stored off the calling thread (BackgroundTask2 kind 6), then ScheduleTask kind 0
 * stores it and asks the work scheduler for an upload.
 */
public final class EventScheduler implements Scheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final Executor executor;
    public final BackendRegistry registry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    public final SynchronizationGuard guard;

    /**
     * All five collaborators are fixed at construction. The scheduler keeps no per-event state, so
     * concurrent schedule calls share only these.
     */
    public EventScheduler(Executor executor, BackendRegistry registry, WorkScheduler workScheduler,
                          EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.registry = registry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    @Override
    public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
        // Returns once the task is queued; no outcome is returned here, so the caller learns it
        // only through callback.
        executor.execute(new BackgroundTask2(this, transportContext, callback, event));
    }
}
