/*
 * A live collection view over the values of a BackingMap. Reads, clear and removals act on the map
 * directly, while adding throws because a value cannot be placed without a key. The removing
 * methods call ensureMutable on the map before they change anything.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView extends AbstractCollection implements Collection {
    public final BackingMap map;

    public MapValuesView(BackingMap map) {
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection
    public boolean addAll(Collection collection) {
        // getClass on the argument makes a null collection throw NullPointerException before the
        // UnsupportedOperationException.
        collection.getClass();
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public void clear() {
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public Iterator iterator() {
        BackingMap backingMap = this.map;
        backingMap.getClass();
        return new BackingMapIterator(backingMap, 2);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean remove(Object obj) {
        BackingMap backingMap = this.map;
        backingMap.ensureMutable();
        // One matching index is removed per call, so a value held under several keys needs one
        // call for each key. A negative index means no match and leaves the map untouched.
        int index = backingMap.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        backingMap.removeAt(index);
        return true;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.ensureMutable();
        // The inherited removeAll walks this view and removes entries through its iterator, after
        // the map has passed ensureMutable.
        return super.removeAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.ensureMutable();
        return super.retainAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public int size() {
        // The size is read straight from the map's length field.
        return this.map.length;
    }
}
