/*
 * Size-bounded cache that evicts least recently used entries. Values are wrapped in SizedEntry
 * with the size from sizeOf; subclasses override sizeOf and onItemEvicted. The size field holds
 * the sum of stored sizes, and put trims back under maxSize after every insert. All public
 * operations synchronize on the cache.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruSizeCache {
    public final LinkedHashMap map;
    public long size;
    public final long maxSize;

    public LruSizeCache(long maxSize) {
        // The third argument true orders iteration by access, so get moves an entry to the end and
        // the first entry is the least recently used.
        this.map = new LinkedHashMap(100, 0.75F, true);
        this.maxSize = maxSize;
    }

    public final synchronized Object get(Object key) {
        Object _entry = this.map.get(key);
        SizedEntry entry = (SizedEntry) _entry;
        return entry != null ? entry.value : null;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public void onItemEvicted(Object key, Object value) {
    }

    public final synchronized Object put(Object key, Object value) {
        int itemSize = this.sizeOf(value);
        long itemSizeLong = (long) itemSize;
        // An item at least maxSize is never stored: with maxSize 10 and item size 10 it goes
        // straight to onItemEvicted, and any older entry for the key stays.
        if (itemSizeLong >= this.maxSize) {
            this.onItemEvicted(key, value);
            return null;
        } else {
            if (value != null) {
                this.size += itemSizeLong;
            }
            SizedEntry entry = (SizedEntry) this.map.put(key, value != null ? new SizedEntry(itemSize, value) : null);
            if (entry != null) {
                this.size -= (long) entry.size;
                // Replacing a value with an equal one reports no eviction.
                if (!entry.value.equals(value)) {
                    this.onItemEvicted(key, entry.value);
                }
            }
            this.trimToSize(this.maxSize);
            return entry != null ? entry.value : null;
        }
    }

    // Evicts least recently used entries until the total size fits
    public final synchronized void trimToSize(long maxSize) {
        while (this.size > maxSize) {
            Iterator iterator = this.map.entrySet().iterator();
            Map.Entry toRemove = (Map.Entry) iterator.next();
            SizedEntry entry = (SizedEntry) toRemove.getValue();
            this.size -= (long) entry.size;
            Object removedKey = toRemove.getKey();
            iterator.remove();
            this.onItemEvicted(removedKey, entry.value);
        }
    }
}
