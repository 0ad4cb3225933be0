/*
 * Pairs a LockOwner with its own object to synchronize on while the owner is released.
 */
package unnamed;

/** Something to release under a lock: DispatchRunnable kind 20 releases owner while holding lock. */
public final class LockHolder {
    public final Object lock = new Object();
    public final LockOwner owner;

    public LockHolder(LockOwner owner) {
        this.owner = owner;
    }
}
