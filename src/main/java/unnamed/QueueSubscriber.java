/*
 * Relays values from a SourceProcessor parent to an EventObserver, parking early values in an
 * Input while a drain is running. Before the first direct delivery, emit checks for cancellation,
 * a repeated index and an active drain under the object lock. After that first delivery it calls
 * test directly. drainLoop detaches the pending Input under the lock and passes this subscriber to
 * its drain, and it clears draining when nothing is left. cancel runs once and removes the
 * subscriber from the parent.
 */
package unnamed;

public final class QueueSubscriber implements Cancelable, ValuePredicate {

    public final EventObserver downstream;

    public final SourceProcessor parent;

    public volatile boolean cancelled;

    public boolean fastPath;

    public Input queue;

    public boolean started;

    public boolean draining;

    public long lastIndex;

    public QueueSubscriber(EventObserver downstream, SourceProcessor parent) {
        this.downstream = downstream;
        this.parent = parent;
    }

    public final void drainLoop() {
        while (!cancelled) {
            Input q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    draining = false;
                    return;
                }
                // The batch is detached while the lock is held, so an emit that arrives during
                // q.drain starts a fresh Input.
                queue = null;
            }

            q.drain(this);
        }
    }

    public final void emit(long index, Object value) {
        if (cancelled) {
            return;
        }

        if (!started) {
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                // Before delivery starts, a value whose index equals lastIndex is dropped.
                if (lastIndex == index) {
                    return;
                }
                if (draining) {
                    Input q = queue;
                    if (q == null) {
                        q = new Input();
                        queue = q;
                    }
                    q.add(value);
                    return;
                }
                fastPath = true;
            }
            // Once started is true, later emits skip the lock and go straight to test.
            started = true;
        }
        test(value);
    }

    // -----------------------------------------
    // Cancelable implementation
    // -----------------------------------------

    @Override
    public final void cancel() {
        if (!cancelled) {
            cancelled = true;

            parent.remove(this);
        }
    }

    @Override
    public final boolean test(Object v) {
        if (cancelled) {
            return true;
        }
        if (v == Notifications.COMPLETE) {
            downstream.onComplete();
        } else if (v instanceof ErrorNotification) {
            downstream.onError(((ErrorNotification) v).error);
        } else {
            downstream.onNext(v);
            return false;
        }
        return true;
    }
}
