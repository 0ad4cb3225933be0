/*
 * Runnable step of EventScheduler, chosen by kind. Kind 0 saves one event for a transport context
 * and queues work for it; any other kind does nothing when run.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * A step of EventScheduler. Kind 0: inside the scheduler's guard, stores the decorated event and
 * schedules the first upload attempt for its context.
 */
public final class ScheduleTask implements Runnable {
    public final EventScheduler scheduler;
    public final TransportContext transportContext;
    public final EventInternal event;
    public final int kind;

    public ScheduleTask(EventScheduler scheduler, TransportContext transportContext, EventInternal event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // persist and schedule run inside one runCriticalSection call, so the event is stored
            // before its upload work is queued. The lambda returns null because the section has no
            // result.
            scheduler.guard.runCriticalSection(() -> {
                scheduler.eventStore.persist(transportContext, event);
                scheduler.workScheduler.schedule(transportContext, 1);
                return null;
            });
        }
    }
}
