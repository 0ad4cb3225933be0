/*
 * Mutable entry of a FieldMap, ordered by key alone. equals and hashCode follow the Map.Entry
 * contract, so an entry equals any other Map.Entry with an equal key and value.
 */
package unnamed;

import java.util.Map;

public final class MapEntry implements Map.Entry, Comparable {

    public final FieldMap map;
    public final Comparable key;
    public Object value;

    public MapEntry(FieldMap fieldMap, Comparable comparable, Object obj) {
        this.map = fieldMap;
        this.key = comparable;
        this.value = obj;
    }

    /**
     * The argument is cast to MapEntry, so comparing with another type throws ClassCastException.
     * A null key here throws NullPointerException.
     */
    @Override
    public final int compareTo(Object obj) {
        MapEntry entry = (MapEntry) obj;
        return this.key.compareTo(entry.key);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object otherKey = entry.getKey();
        if (!(this.key == null ? otherKey == null : this.key.equals(otherKey))) {
            return false;
        }
        Object otherValue = entry.getValue();
        return this.value == null ? otherValue == null : this.value.equals(otherValue);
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
     * Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5. A null key or value
     * contributes 0, as the Map.Entry contract requires.
     */
    @Override
    public final int hashCode() {
        int i;
        int i2;
        if (this.key == null) {
            i = 0;
        } else {
            i = this.key.hashCode();
        }
        if (this.value != null) {
            i2 = this.value.hashCode();
        } else {
            i2 = 0;
        }
        return i ^ i2;
    }

    /**
     * map.b() runs before the value is replaced, so if it throws the entry keeps its old value. On
     * success the previous value is returned.
     */
    @Override
    public final Object setValue(Object value2) {
        this.map.b();
        Object previous = this.value;
        this.value = value2;
        return previous;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
