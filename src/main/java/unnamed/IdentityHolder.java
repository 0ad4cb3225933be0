/*
 * Holds the state for reference-counted shared resources. It pairs an identity map of per-kind
 * counters with one executor for delayed releases.
 */
package unnamed;

import java.util.IdentityHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared resources handed out by reference count (such as the timer executor of ObjectFunction).
 * pendingTasks maps each resource kind to its CounterHolder; executor runs the delayed releases
 * and is shut down once nothing is held any more.
 */
public final class IdentityHolder {
    /**
     * IdentityHashMap compares keys by reference, so two equal but distinct key objects count as
     * separate resources.
     */
    public final IdentityHashMap pendingTasks = new IdentityHashMap();
    public ScheduledExecutorService executor;
}
