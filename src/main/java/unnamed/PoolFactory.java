/*
 * Wraps a synchronized androidx pool in a Pool whose acquire never returns null, because it falls
 * back to the factory when the pool is empty. acquire and release also update the recycled flag on
 * the Provider of each ItemSource object.
 */
package unnamed;

import androidx.core.util.Pools;

/**
 * Pools that make a new object with their factory when they have none to hand out, and keep the
 * Provider of each ItemSource told whether the object is out of the pool.
 */
public final class PoolFactory {

    private PoolFactory() {
    }

    /** A thread-safe pool that keeps up to size objects, making new ones with factory.get(). */
    public static Pools.Pool<Object> create(int size, ObjectPool factory) {
        Pools.SynchronizedPool<Object> pool = new Pools.SynchronizedPool<>(size);
        return new Pools.Pool<Object>() {
            @Override
            public Object acquire() {
                Object item = pool.acquire();
                if (item == null) {
                    item = factory.get();
                }
                if (item instanceof ItemSource) {
                    ((ItemSource) item).getProvider().setRecycled(false);
                }
                return item;
            }

            @Override
            public boolean release(Object item) {
                if (item instanceof ItemSource) {
                    ((ItemSource) item).getProvider().setRecycled(true);
                }
                // When the pool already holds size objects, release returns false and drops the
                // object, even though it has already been marked recycled.
                return pool.release(item);
            }
        };
    }
}
