/*
 * Abstract fuseable queue that also serves as an atomic long counter and rejects every offer call.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractCounterQueue extends AtomicLong implements FuseableQueue {
    @Override
    public final boolean offer(Object e) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
