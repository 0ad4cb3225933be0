/*
 * Holds the client's worker queue and, after deliver, its context, its settings and a sync engine
 * built over a fresh QueryCoordinator for the given user; syncEngine, context and settings stay
 * null until deliver runs.
 */
package unnamed;

import android.content.Context;

/**
 * The database client: once the first user is known (DispatchRunnable4 kind 0) it builds its
 * local store and sync engine on the worker queue; credential changes go to DispatchRunnable2
 * kind 17.
 */
public final class ServiceHost {
    public final WorkQueue queue = new WorkQueue();
    public Object syncEngine;
    public Context context;
    public Object settings;

    /** Sets the client up for the user; the settings are kept as given. */
    public final void deliver(Context context, QueryKey user, EmptyMarker settings) {
        this.context = context;
        this.settings = settings;
        QueryCoordinator localStore = new QueryCoordinator(0);
        this.syncEngine = new SyncEngine(localStore, user);
    }
}
