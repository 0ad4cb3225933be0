/*
 * Wraps a pooled resource together with its cache metadata. Reads pass straight to the wrapped
 * resource. Recycling happens at most once and reaches the wrapped resource only when isRecyclable
 * is set.
 */
package unnamed;

/**
 * A resource as the cache holds it: the wrapped resource, whether it may go into the memory
 * cache, whether recycling it recycles the wrapped one, its key and who is told about it.
 */
public final class CacheValue implements Poolable {
    public final Poolable resource;
    public final boolean isCacheable;
    public final boolean isRecyclable;
    public final CacheKey2 key;
    public final CacheHolder listener;
    /**
     * Set by the first recycle. It is read and written only inside the synchronized recycle.
     */
    private boolean isRecycled;

    public CacheValue(Poolable resource, boolean isCacheable, boolean isRecyclable, CacheKey2 key, CacheHolder listener) {
        this.resource = resource;
        this.isCacheable = isCacheable;
        this.isRecyclable = isRecyclable;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public Class getItemClass() {
        return resource.getItemClass();
    }

    @Override
    public Object get() {
        return resource.get();
    }

    @Override
    public int getSize() {
        return resource.getSize();
    }

    @Override
    public synchronized void recycle() {
        // A second recycle throws, so the wrapped resource is never freed twice through this
        // wrapper.
        if (isRecycled) {
            throw new IllegalStateException("Cannot recycle a resource that has already been recycled");
        }
        isRecycled = true;
        // With isRecyclable false, the wrapper is marked recycled but the wrapped resource is left
        // untouched.
        if (isRecyclable) {
            resource.recycle();
        }
    }
}
