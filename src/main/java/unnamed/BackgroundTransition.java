/*
 * Immutable record of one move to the background: it pairs the owner task with a wall-clock time
 * and an elapsedRealtime value taken together, all set once in the constructor.
 */
package unnamed;

/**
 * The app went to the background: when (wall clock, timestampMillis) and at which
 * elapsedRealtime (elapsedTime). owner is the session controller's background task
 * (DelayedPopupController.updateTask). DispatchRunnable id 22 handles it on the worker thread.
 */
public final class BackgroundTransition {
    public final GuardedRunnable owner;
    public final long timestampMillis;
    public final long elapsedTime;

    public BackgroundTransition(GuardedRunnable owner, long timestampMillis, long elapsedTime) {
        this.owner = owner;
        this.timestampMillis = timestampMillis;
        this.elapsedTime = elapsedTime;
    }
}
