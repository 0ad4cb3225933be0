/*
 * Read-only list view over part of a shared array, reporting length elements and marking itself a
 * partial view.
 */
package unnamed;

import java.util.Objects;

public final class FixedArrayList extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public FixedArrayList(int offset, int length, Object[] elements) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override // unnamed.ImmutableListBase
    public final boolean isPartialView() {
        return true;
    }

    @Override // java.util.List
    public final Object get(int i) {
        // The index must lie in 0 to length-1; it is checked against length, not the backing
        // array's size.
        Preconditions.checkElementIndex(i, this.length);
        // Element i is read from offset + 2*i, skipping every other slot; e.g. offset 1 and i 2
        // read elements[5]. A null slot throws NullPointerException instead of being returned.
        Object obj = this.elements[(i * 2) + this.offset];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override // unnamed.ImmutableListBase, java.util.Collection, java.util.List
    public final int size() {
        return this.length;
    }
}
