/*
 * A resource that a single call to release gives up. LockHolder pairs it with a lock.
 */
package unnamed;

/** Holds a resource until released. */
public interface LockOwner {
    void release();
}
