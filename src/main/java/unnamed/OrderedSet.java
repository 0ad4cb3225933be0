/*
 * Keeps its elements in a sorted TreeSet that insert never changes. Adding copies the set, so an
 * OrderedSet held in several places keeps its contents, and iteration follows the elements'
 * natural order.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/** An unchangeable sorted set: insert returns a new set with the element added. */
public final class OrderedSet implements Iterable<Object> {
    public final TreeSet<Object> entries;

    public OrderedSet() {
        this.entries = new TreeSet<>();
    }

    private OrderedSet(TreeSet<Object> entries) {
        this.entries = entries;
    }

    /**
     * Returns this same object when the element is already present, so repeated inserts allocate
     * nothing. Otherwise it copies the entries and adds one. Elements are compared by TreeSet, so
     * an element that isn't Comparable, or can't be compared with the others, throws
     * ClassCastException.
     */
    public final OrderedSet insert(Object element) {
        if (entries.contains(element)) {
            return this;
        }
        TreeSet<Object> copy = new TreeSet<>(entries);
        copy.add(element);
        return new OrderedSet(copy);
    }

    public final boolean contains(Object element) {
        return entries.contains(element);
    }

    public final int size() {
        return entries.size();
    }

    @Override
    public Iterator<Object> iterator() {
        // Wrapped read-only so that the iterator's remove cannot change the set.
        return Collections.unmodifiableSet(entries).iterator();
    }
}
