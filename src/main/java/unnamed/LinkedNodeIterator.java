/*
 * Walks a doubly linked chain of map entries from a start node to an end node, following next
 * links when direction is 0 and prev links otherwise. handle is called for an entry that leaves
 * the chain. It moves the end and current pointers off that entry so the walk can carry on past
 * the removal.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedNodeIterator extends ResultHandler implements Iterator {
    public final int direction;
    /**
     * Despite its name, this holds the last node the walk returns.
     */
    public LinkedMapEntry head;
    public LinkedMapEntry current;

    public LinkedNodeIterator(LinkedMapEntry startNode, LinkedMapEntry endNode, int direction) {
        this.direction = direction;
        this.head = endNode;
        this.current = startNode;
    }

    @Override
    public final void handle(LinkedMapEntry entry) {
        LinkedMapEntry next;
        // Removing the only node left (both start and end) ends the walk by clearing both
        // pointers.
        if (this.head == entry && entry == this.current) {
            this.current = null;
            this.head = null;
        }
        LinkedMapEntry linkedMapEntry = this.head;
        if (linkedMapEntry == entry) {
            // A removed end node is replaced by its neighbour one step back toward the start: prev
            // when walking by next, and next otherwise.
            this.head = this.direction == 0 ? linkedMapEntry.prev : linkedMapEntry.next;
        }
        if (this.current == entry) {
            this.current = (this.current == (next = this.head) || next == null) ? null
                    : this.nextOf(this.current);
        }
    }

    public final LinkedMapEntry nextOf(LinkedMapEntry entry) {
        return this.direction == 0 ? entry.next : entry.prev;
    }

    @Override
    public final boolean hasNext() {
        return this.current != null;
    }

    @Override
    public final Object next() {
        LinkedMapEntry linkedMapEntry = this.current;
        // Returns the current node and advances. After the end node is returned, or once the end
        // is null, current becomes null and hasNext turns false.
        this.current = (this.current == this.head || this.head == null) ? null
                : this.nextOf(this.current);
        return linkedMapEntry;
    }
}
