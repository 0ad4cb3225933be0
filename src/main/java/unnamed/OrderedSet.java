package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/** An unchangeable sorted set: insert returns a new set with the element added. */
public final class OrderedSet implements Iterable<Object> {
    private final TreeSet<Object> elements;

    public OrderedSet() {
        this.elements = new TreeSet<>();
    }

    private OrderedSet(TreeSet<Object> elements) {
        this.elements = elements;
    }

    public final OrderedSet insert(Object element) {
        if (elements.contains(element)) {
            return this;
        }
        TreeSet<Object> copy = new TreeSet<>(elements);
        copy.add(element);
        return new OrderedSet(copy);
    }

    public final boolean contains(Object element) {
        return elements.contains(element);
    }

    public final int size() {
        return elements.size();
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.unmodifiableSet(elements).iterator();
    }
}
