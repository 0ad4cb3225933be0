/*
 * Holds the scheduler, configuration and clock passed to its constructor, plus an initially empty
 * map meant for scheduled runnables; the shown code only stores these and reads none of them.
 */
package unnamed;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public static final String TAG = Logger5.create("DelayedWorkTracker");

    public final JobKey scheduler;

    public final Configuration2 configuration;

    public final ArchiveSource clock;

    public final HashMap scheduledRunnables;

    public DelayedWorkTracker(JobKey scheduler, Configuration2 configuration, ArchiveSource clock) {
        this.scheduler = scheduler;
        this.configuration = configuration;
        this.clock = clock;
        scheduledRunnables = new HashMap<>();
    }
}
