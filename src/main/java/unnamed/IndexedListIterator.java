package unnamed;

import java.util.ListIterator;

/**
 * Read-only {@code ListIterator} over a list; {@code set()} and {@code add()}
 * are not supported.
 */
public final class IndexedListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public int position;
    public final ReadOnlyList list;

    /**
     * Creates an iterator over the given list, starting at the given position,
     * which may range from zero up to the list's size.
     */
    public IndexedListIterator(ReadOnlyList list, int position) {
        super(4);
        // Size is read once here, so elements added to or removed from the list later do not
        // change where hasNext stops.
        int size = list.size();
        if (position < 0 || position > size) {
            IndexErrors.raise(Messages.indexMessage("index", position, size));
            throw null;
        }
        this.size = size;
        this.position = position;
        this.list = list;
    }

    /**
     * Returns the element with the specified index.
     */
    public final Object getElement(int index) {
        return list.get(index);
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            ElementErrors.noSuchElement();
            return null;
        }
        // Reads, then advances; previous steps back before reading, so next followed by previous
        // returns the same element.
        return getElement(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            ElementErrors.noSuchElement();
            return null;
        }
        return getElement(--position);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 at the start, and always equals nextIndex minus one.
        return position - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
