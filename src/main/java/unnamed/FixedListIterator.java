/*
 * Read-only ListIterator over an ImmutableListBase that captures the list size once, at
 * construction. A single cursor moves forward with next and back with previous. add and set always
 * throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class FixedListIterator extends IteratorBase implements ListIterator {
    public final ImmutableListBase list;
    public int cursor;
    public final int size;

    public FixedListIterator(ImmutableListBase list, int cursor) {
        super(1);
        int size = list.size();
        hl.k(cursor, size);
        this.size = size;
        this.cursor = cursor;
        this.list = list;
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    public final Object getElement(int index) {
        return list.get(index);
    }

    @Override
    public final boolean hasNext() {
        // Compares against the size captured at construction, not a fresh list.size().
        return cursor < size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // The post-increment returns the element at the cursor and then advances. For example,
            // at cursor 0 of a 3-element list it returns index 0 and leaves the cursor at 1.
            return getElement(cursor++);
        } else {
            ActivityUtils.noSuchElement();
            return null;
        }
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // The pre-decrement moves first. From cursor 2, previous returns index 1 and leaves
            // the cursor at 1, so a following next returns that same element again.
            int index = --cursor;
            return getElement(index);
        } else {
            ActivityUtils.noSuchElement();
            return null;
        }
    }

    @Override
    public final int previousIndex() {
        // Returns -1 when the cursor is at the start.
        return cursor - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
