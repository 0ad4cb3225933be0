/*
 * Map.Entry view onto one slot of an ArrayMap's parallel keys and values arrays. It records the
 * map's modCount when created, and every read or write checks it again, so using the entry after
 * that count has changed throws ConcurrentModificationException. setValue writes straight into the
 * map's values array and creates that array on first use.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry {
    public final int index;
    public final ArrayMap map;
    /**
     * Snapshot of map.modCount, compared on every getKey, getValue and setValue.
     */
    public final int expectedModCount;

    public MapEntryView(ArrayMap arrayMap, int i) {
        // getClass() serves as a null check: a null map throws NullPointerException here, before
        // any field is set.
        arrayMap.getClass();
        this.map = arrayMap;
        this.index = i;
        this.expectedModCount = arrayMap.modCount;
    }

    public final void checkForConcurrentModification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Equal to any Map.Entry whose key and value both match under areEqual; non-entries
            // are never equal.
            if (StringEqualityUtils.areEqual(entry.getKey(), getKey()) && StringEqualityUtils.areEqual(entry.getValue(), getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        checkForConcurrentModification();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        checkForConcurrentModification();
        ArrayMap arrayMap = this.map;
        Object[] objArr = arrayMap.values;
        objArr.getClass();
        return objArr[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int i = 0;
        // A null key or value hashes as 0, and the result is key hash XOR value hash; for example,
        // hashes 6 and 3 give 5.
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final Object setValue(Object obj) {
        checkForConcurrentModification();
        ArrayMap arrayMap = this.map;
        // The map is asked to confirm it is mutable before anything is written.
        arrayMap.checkIsMutable();
        Object[] objArr = arrayMap.values;
        // The values array may not exist yet; it is created with keys.length slots, so index stays
        // in range.
        if (objArr == null) {
            int length = arrayMap.keys.length;
            if (length < 0) {
                Logger3.throwIllegalArgument("capacity must be non-negative.");
                return null;
            }
            objArr = new Object[length];
            arrayMap.values = objArr;
        }
        int i2 = this.index;
        Object obj3 = objArr[i2];
        objArr[i2] = obj;
        return obj3;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
