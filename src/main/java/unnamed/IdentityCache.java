/*
 * Iterable map with an extra HashMap from key to entry, so findEntry answers from that index;
 * remove updates both.
 */
package unnamed;

import java.util.HashMap;

public final class IdentityCache extends SafeIterableMap {
    public final HashMap mHashMap = new HashMap();

    @Override
    public final LinkedMapEntry findEntry(Object obj) {
        return (LinkedMapEntry) this.mHashMap.get(obj);
    }

    @Override
    public final Object remove(Object obj) {
        // The index entry is dropped after the base removal, so findEntry cannot return a removed
        // entry.
        Object remove = super.remove(obj);
        this.mHashMap.remove(obj);
        return remove;
    }
}
