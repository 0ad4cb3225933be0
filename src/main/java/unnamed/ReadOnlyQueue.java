/*
 * Base for QueueDisposable queues that reject offer by always throwing
 * UnsupportedOperationException.
 */
package unnamed;

public abstract class ReadOnlyQueue
implements QueueDisposable {
    @Override
    public final boolean offer(Object object) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
