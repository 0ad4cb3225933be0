/*
 * Set whose elements are the keys of a BackingMap: add, contains, size, isEmpty, clear and
 * iteration all go straight to the map. remove and the bulk operations call the map's checkMutable
 * before changing it. EMPTY wraps BackingMap.EMPTY_MAP, and the no-argument constructor creates a
 * new map.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapBackedSet extends AbstractSetBase implements Serializable {
    public static final MapBackedSet EMPTY = new MapBackedSet(BackingMap.EMPTY_MAP);
    public final BackingMap map;

    public MapBackedSet(BackingMap map) {
        super(0);
        if (map != null) {
            this.map = map;
            return;
        }
        // throw null raises NullPointerException, so a null map is rejected.
        throw null;
    }

    public MapBackedSet() {
        this(new BackingMap());
    }

    @Override
    public final boolean add(Object obj) {
        // A non-negative result from insert reports a change; a negative one reports none.
        return this.map.insert(obj) >= 0;
    }

    @Override
    public final boolean addAll(Collection collection) {
        // getClass throws NullPointerException on a null collection before the mutability check
        // runs.
        collection.getClass();
        this.map.checkMutable();
        return super.addAll(collection);
    }

    @Override
    public final int getSize() {
        return this.map.count;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        BackingMap backingMap = this.map;
        return new MapIterator2(backingMap, 1);
    }

    @Override
    public final boolean remove(Object obj) {
        BackingMap backingMap = this.map;
        backingMap.checkMutable();
        // A negative index means the element is absent, and false is returned without touching the
        // map.
        int indexOf = backingMap.indexOf(obj);
        if (indexOf < 0) {
            return false;
        }
        backingMap.removeAt(indexOf);
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        return super.removeAll(collection);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        this.map.checkMutable();
        return super.retainAll(collection);
    }
}
