/*
 * Iterator over an ArrayMap that yields entries (kind 0), keys (kind 1) or values (any other
 * kind). It keeps cursor and index in the base class and fails fast if the map's modCount changes.
 */
package unnamed;

import java.util.Iterator;

public final class MapIterator2 extends MapIteratorBase implements Iterator {
    public final int kind;

    public MapIterator2(ArrayMap b, int kind) {
        super(0);
        this.kind = kind;
        // Fails with NullPointerException on a null map, before any state is set.
        b.getClass();
        this.map = b;
        this.index = -1;
        // Snapshot compared by checkForConcurrentModification on every next.
        this.expectedModCount = b.modCount;
        advance();
    }

    @Override
    public final Object next() {
        int i = this.kind;
        Object obj = null;
        switch (i) {
            case 0:
                checkForConcurrentModification();
                int i2 = this.cursor;
                ArrayMap arrayMap = (ArrayMap) this.map;
                if (i2 < arrayMap.size) {
                    this.cursor = i2 + 1;
                    // index remembers the returned slot, for example for removal through the base
                    // class. cursor moves to the slot after it.
                    this.index = i2;
                    // The entry view is bound to the slot number, not to a copy of the pair.
                    obj = new MapEntryView(arrayMap, i2);
                    advance();
                    return obj;
                }
                // Past the end this throws NoSuchElementException. The null return is not reached.
                CollectionErrors.throwNoSuchElement();
                return obj;
            case 1:
                checkForConcurrentModification();
                int i3 = this.cursor;
                ArrayMap arrayMap2 = (ArrayMap) this.map;
                if (i3 < arrayMap2.size) {
                    this.cursor = i3 + 1;
                    this.index = i3;
                    obj = arrayMap2.keys[i3];
                    advance();
                    return obj;
                }
                CollectionErrors.throwNoSuchElement();
                return obj;
            default:
                checkForConcurrentModification();
                int i4 = this.cursor;
                ArrayMap arrayMap3 = (ArrayMap) this.map;
                if (i4 < arrayMap3.size) {
                    this.cursor = i4 + 1;
                    this.index = i4;
                    Object[] objArr = arrayMap3.values;
                    // Throws NullPointerException if the map has no values array yet.
                    objArr.getClass();
                    obj = objArr[this.index];
                    advance();
                    return obj;
                }
                CollectionErrors.throwNoSuchElement();
                return obj;
        }
    }
}
