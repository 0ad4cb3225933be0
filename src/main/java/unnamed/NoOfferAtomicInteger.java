/*
 * An AtomicInteger-based OfferQueue whose offer always throws UnsupportedOperationException, so
 * elements cannot be added through it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferAtomicInteger extends AtomicInteger implements OfferQueue {
    @Override
    public final boolean offer(Object element) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
