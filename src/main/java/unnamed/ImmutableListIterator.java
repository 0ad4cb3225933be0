/*
 * Read-only ListIterator over an rp3 list that moves a cursor between 0 and the size captured at
 * construction. add and set always throw UnsupportedOperationException. Moving past either end
 * calls ActivityUtils.b() and then returns null.
 */
package unnamed;

import java.util.ListIterator;

public final class ImmutableListIterator extends IteratorBase implements ListIterator {
    public final int size;
    public int index;
    public final rp3 list;

    public ImmutableListIterator(rp3 list, int startIndex) {
        // startIndex may equal size, which places the cursor after the last element. Any value
        // outside 0..size goes to ThrowHelper.indexOutOfBounds, and the throw null ends the path
        // even if that helper returns.
        super(2);
        int size = list.size();
        if (startIndex < 0 || startIndex > size) {
            ThrowHelper.indexOutOfBounds(mt3.L("index", startIndex, size));
            throw null;
        }
        this.size = size;
        this.index = startIndex;
        this.list = list;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public final Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public final boolean hasNext() {
        // Compares against the cached size, so the iterator does not see the list grow or shrink
        // after construction.
        return this.index < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            this.index = i + 1;
            return getItem(i);
        }
        ActivityUtils.b();
        return null;
    }

    @Override
    public final int nextIndex() {
        return this.index;
    }

    /**
     * previous decrements before reading: with index 3 it returns item 2 and leaves index at 2, so
     * nextIndex() and previousIndex() stay one apart.
     */
    @Override
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return getItem(i);
        }
        ActivityUtils.b();
        return null;
    }

    @Override
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
