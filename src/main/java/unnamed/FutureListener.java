/*
 * Moves the outcome of a finished future into the ListenerNode waiting on it, then completes that
 * node so the node's own listeners fire.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Copies the result of future into owner once future is done (Guava's AbstractFuture.SetFuture).
 * While it waits, owner.value holds this listener, so nothing else can complete owner meanwhile
 * except a cancel.
 */
public final class FutureListener implements Runnable {
    public final ListenerNode<?> owner;
    public final ListenableFuture<?> future;

    public FutureListener(ListenerNode<?> owner, ListenableFuture<?> future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        // owner still waiting on this listener: take the result over; otherwise owner was
        // cancelled meanwhile and keeps that.
        if (owner.value != this) {
            // Returning here also avoids reading the future's result when no one is waiting for
            // it.
            return;
        }
        Object value = ListenerNode.getFutureValue(future);
        // The swap from this listener to the value can succeed only once. If a cancel replaced
        // owner.value between the check above and here, the cancel stands and complete is not
        // called.
        if (ListenerNode.ATOMIC_HELPER.casValue(owner, this, value)) {
            ListenerNode.complete(owner);
        }
    }
}
