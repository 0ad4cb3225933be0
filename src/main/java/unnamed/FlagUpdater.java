/*
 * Claims a node by atomically changing its int field from 0 to -1 through the supplied field
 * updater. tryAcquire then fails for every other caller until release stores 0 again.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class FlagUpdater extends ClaimStrategy {

    public final AtomicIntegerFieldUpdater updater;

    public FlagUpdater(AtomicIntegerFieldUpdater updater) {
        super(0);
        this.updater = updater;
    }

    @Override
    public final boolean tryAcquire(ClaimableNode node) {
        return updater.compareAndSet(node, 0, -1);
    }

    @Override
    public final void release(ClaimableNode node) {
        updater.set(node, 0);
    }
}
