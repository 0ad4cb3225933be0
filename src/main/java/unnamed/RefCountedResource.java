/*
 * Wraps a pooled resource with a lock so recycling can be put off. A recycle while locked only
 * records the request, and unlock then carries it out. Recycling for real recycles the wrapped
 * resource, drops the reference and returns this wrapper to the shared POOL. Both entry points
 * call verifier.check first.
 */
package unnamed;

public final class RefCountedResource implements Poolable, ItemSource {
    public static final androidx.core.util.Pools.Pool<Object> POOL = PoolFactory.create(20, new CodecAdapter(19));
    public Poolable wrapped;
    public boolean locked;
    public boolean recycleRequested;
    public final Provider verifier = new Provider();

    @Override
    public final Provider getProvider() {
        return this.verifier;
    }

    @Override
    public final Class getItemClass() {
        return this.wrapped.getItemClass();
    }

    public final synchronized void unlock() {
        this.verifier.check();
        if (!this.locked) {
            // A second unlock without a new lock throws.
            throw new IllegalStateException("Already unlocked");
        }
        this.locked = false;
        if (this.recycleRequested) {
            this.recycle();
        }
    }

    @Override
    public final Object get() {
        return this.wrapped.get();
    }

    @Override
    public final int getSize() {
        return this.wrapped.getSize();
    }

    @Override
    public final synchronized void recycle() {
        this.verifier.check();
        this.recycleRequested = true;
        // While locked, recycle only leaves recycleRequested set; unlock then calls recycle again.
        if (this.locked) {
            return;
        }
        this.wrapped.recycle();
        this.wrapped = null;
        POOL.release(this);
    }
}
