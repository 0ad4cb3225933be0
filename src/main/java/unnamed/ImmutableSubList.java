/*
 * Presents a window of length elements that starts at offset in another immutable list, without
 * copying. Reads and the internal array bounds are shifted by offset into the original. A nested
 * subList is requested from the original rather than from this view.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class ImmutableSubList<E> extends ImmutableListBase<E> {

  public final ImmutableListBase<E> original;
  public final transient int offset;
  public final transient int length;

  public ImmutableSubList(ImmutableListBase<E> original, int offset, int length) {
    this.original = original;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object[] internalArray() {
    return original.internalArray();
  }

  @Override
  public final int internalArrayEnd() {
    return original.internalArrayStart() + offset + length;
  }

  @Override
  public final int internalArrayStart() {
    return original.internalArrayStart() + offset;
  }

  @Override
  public final boolean isPartialView() {
    return true;
  }

  @Override
  public final E get(int index) {
    IndexChecks.checkElementIndex(index, length);
    // The index is checked against length, not the original's size: with offset 2 and length 3,
    // index 1 reads original index 3 and index 3 is rejected.
    return original.get(index + offset);
  }

  @Override
  public final int size() {
    return length;
  }

  @Override
  public final ListIterator<E> listIterator() {
    return listIterator(0);
  }

  @Override
  public final Iterator<E> iterator() {
    return listIterator(0);
  }

  @Override
  public final ImmutableListBase<E> subList(int fromIndex, int toIndex) {
    IndexChecks.checkPositionIndexes(fromIndex, toIndex, length);
    int offset = this.offset;
    // With offset 2, subList(1, 3) becomes original.subList(3, 5).
    return this.original.subList(fromIndex + offset, toIndex + offset);
  }
}
