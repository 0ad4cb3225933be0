/*
 * Holds the wrapped future and its scheduled timeout for a ListenerNode that finishes with
 * whichever comes first; the timer task, not this class, does the completing.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Delayed;

/**
 * A future that takes the result of delegate, or fails with a TimeoutException when its timer
 * fires first (Guava's TimeoutFuture). DispatchRunnable id 19, run by the timer, does the
 * timing out: it takes over a delegate that is already done, and otherwise fails this future
 * and cancels the delegate.
 */
public final class FutureNode<V> extends ListenerNode<V> {
    public ListenableFuture<V> delegate;
    /** The scheduled timeout; cleared when it has fired. */
    public Delayed timer;

    public FutureNode(ListenableFuture<V> delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        ListenableFuture<V> d = delegate;
        // Appends the wrapped future while it is still set, giving "...[inputFuture=[...]]"; once
        // delegate is null only the base text shows.
        return super.toString() + (d != null ? "[inputFuture=[" + d + "]]" : "");
    }
}
