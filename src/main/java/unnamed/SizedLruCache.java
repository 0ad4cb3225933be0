/*
 * An LruSizeCache of Poolable values weighed by getSize, where null counts as 1. Evicted values go
 * to the holder's recycler, and memory levels trigger trimming.
 */
package unnamed;

public final class SizedLruCache extends LruSizeCache {

    public CacheHolder cache;

    @Override
    public final int sizeOf(Object value) {
        var bitmap = (Poolable) value;
        return bitmap == null ? 1 : bitmap.getSize();
    }

    @Override
    public final void onItemEvicted(Object key, Object value) {
        var cacheKey = (CacheKey2) key;
        var bitmap = (Poolable) value;
        if (cache != null && bitmap != null) {
            cache.recycler.recycle(bitmap, true);
        }
    }

    public final void onTrimMemory(int level) {
        // A level of 40 or more empties the cache. A level of 20 or more, or exactly 15, halves
        // maxSize, for example 1000 to 500. Other levels do nothing.
        if (level >= 40) {
            trimToSize(0L);
        } else if (level >= 20 || level == 15) {
            long size;
            synchronized (this) {
                size = maxSize;
            }
            trimToSize(size / 2);
        }
    }

    public SizedLruCache(long maxSize) {
        super(maxSize);
    }
}
