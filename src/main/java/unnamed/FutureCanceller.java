/*
 * setFuture, from the scheduling side, and markCancelled, from the cancelling side, meet under the
 * same lock, and whichever runs second sees the other's write. If markCancelled comes first,
 * setFuture cancels the new future itself. If setFuture comes first, the caller of markCancelled
 * cancels the future it returns.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * The scheduled task of a retry or hedge, which may be cancelled before it is even scheduled:
 * a future set after markCancelled is cancelled at once. Guarded by the call's lock.
 */
public final class FutureCanceller {
    public final Object lock;
    public Future<?> future;
    public boolean cancelled;

    public FutureCanceller(Object lock) {
        this.lock = lock;
    }

    public void setFuture(Future<?> future) {
        boolean wasCancelled;
        synchronized (lock) {
            wasCancelled = cancelled;
            if (!wasCancelled) {
                this.future = future;
            }
        }
        // Cancelling outside the lock keeps the future's own work off the lock, and false lets a
        // task already running finish uninterrupted.
        if (wasCancelled) {
            future.cancel(false);
        }
    }

    /** Call under the lock; returns the future to cancel outside it (null when not set yet). */
    public Future<?> markCancelled() {
        cancelled = true;
        return future;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
