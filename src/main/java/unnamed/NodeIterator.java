/*
 * Iterates the entries of an IterableLinkedMap from the head along next links, returning the
 * entries themselves, and stays valid when the current entry is removed.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends ResultHandler implements Iterator {
  public LinkedMapEntry current;
  public boolean first;
  public final IterableLinkedMap list;

  public NodeIterator(IterableLinkedMap iterableMap) {
    this.list = iterableMap;
    this.first = true;
  }

  @Override
  public final void handle(LinkedMapEntry entry) {
    // When the current entry is removed, the cursor steps back to its predecessor, or restarts
    // from the head if it had none.
    LinkedMapEntry cur = this.current;
    if (entry == cur) {
      this.current = cur.prev;
      this.first = this.current == null;
    }
  }

  @Override
  public final boolean hasNext() {
    if (this.first) {
      return this.list.head != null;
    }
    LinkedMapEntry cur = this.current;
    return (cur == null || cur.next == null) ? false : true;
  }

  @Override
  public final Object next() {
    if (this.first) {
      this.first = false;
      this.current = this.list.head;
    } else {
      LinkedMapEntry cur = this.current;
      this.current = cur != null ? cur.next : null;
    }
    return this.current;
  }
}
