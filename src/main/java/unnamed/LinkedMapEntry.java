/*
 * Immutable key-value pair that also carries prev and next links, so entries can be chained into a
 * doubly linked list while still serving as a Map.Entry.
 */
package unnamed;

import java.util.Map;

public final class LinkedMapEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedMapEntry next;
    public LinkedMapEntry prev;

    public LinkedMapEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }

    /**
     * Matches only another LinkedMapEntry with equal key and value, and the links are ignored. Key
     * and value must be non-null, since both equals and hashCode call methods on them.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LinkedMapEntry) {
            LinkedMapEntry linkedMapEntry = (LinkedMapEntry) obj;
            if (this.key.equals(linkedMapEntry.key) && this.value.equals(linkedMapEntry.value)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5, and the links play no part.
     */
    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
