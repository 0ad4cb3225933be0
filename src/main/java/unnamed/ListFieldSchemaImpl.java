/*
 * Manages the repeated fields of a message, each held as a FieldList at a raw memory offset that
 * UnsafeUtil reads and writes. Lists are copy-on-write: makeImmutable clears ProtoList.isMutable.
 * mergeLists and mutableListAt then copy such a list into a larger mutable one before changing it,
 * and store the copy back at the same offset.
 */
package unnamed;

import java.util.List;

public final class ListFieldSchemaImpl extends ListFieldSchema {
  @Override
  public final void makeImmutable(long offset, Object message) {
    ((ProtoList<?>) UnsafeUtil.MEMORY.getObject(offset, message)).isMutable = false;
  }

  @Override
  public final void mergeLists(long offset, Object message, Object extraMessage) {
    FieldList currentList = (FieldList) UnsafeUtil.MEMORY.getObject(offset, message);
    final FieldList newList = (FieldList) UnsafeUtil.MEMORY.getObject(offset, extraMessage);
    final int size = currentList.size();
    final int extraSize = newList.size();
    // Nothing is appended unless both lists have elements. An empty current list is replaced by
    // the other message's list object itself; for example, sizes 0 and 3 store the 3-element list.
    if (size > 0 && extraSize > 0) {
      if (!((ProtoList) currentList).isMutable) {
        // For example, immutable lists of 3 and 2 elements become one mutable copy with capacity
        // 5.
        currentList = currentList.mutableCopyWithCapacity(extraSize + size);
      }
      currentList.addAll(newList);
    }
    UnsafeUtil.putObject(offset, message, size > 0 ? currentList : newList);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final <L> List<L> mutableListAt(long offset, Object message) {
    FieldList<L> list = (FieldList<L>) UnsafeUtil.MEMORY.getObject(offset, message);
    if (!((ProtoList) list).isMutable) {
      final int size = list.size();
      // An empty list gets capacity 10 and any other list doubles, so 4 elements are copied into
      // capacity 8.
      final int newSize = size == 0 ? 10 : size * 2;
      list = list.mutableCopyWithCapacity(newSize);
      UnsafeUtil.putObject(offset, message, list);
    }
    return list;
  }
}
