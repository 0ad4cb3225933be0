/*
 * Map kept as a doubly linked list of LinkedMapEntry nodes between head and tail, with size
 * counted separately. Each iterator handed out is registered in a weak-keyed map, so remove can
 * notify live iterators before it unlinks a node. Iterators that are no longer referenced drop out
 * of that map on their own.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IterableLinkedMap implements Iterable {

	public LinkedMapEntry head;
	public LinkedMapEntry tail;
	public final WeakHashMap iterators = new WeakHashMap<>();
	public int size = 0;

	/**
	 * Scans linearly from head using equals and returns null when the key is absent, so a lookup
	 * costs time proportional to size.
	 */
	public LinkedMapEntry findEntry(@NonNull Object key) {
		LinkedMapEntry next;
		for (next = head; next != null && !next.key.equals(key); next = next.next) {
		}
		return next;
	}

	@Nullable
	public Object remove(@NonNull Object key) {
		LinkedMapEntry entry = findEntry(key);
		if (entry == null) {
			return null;
		}
		size--;
		// Iterators are handled while the removed entry's prev and next links are still intact;
		// the unlinking below comes after.
		if (!iterators.isEmpty()) {
			for (ResultHandler iter : (Set<ResultHandler>) iterators.keySet()) {
				iter.handle(entry);
			}
		}
		LinkedMapEntry linkedMapEntry = entry.prev;
		LinkedMapEntry linkedMapEntry1 = entry.next;
		if (linkedMapEntry != null) {
			linkedMapEntry.next = linkedMapEntry1;
		} else {
			head = linkedMapEntry1;
		}
		if (entry.next != null) {
			entry.next.prev = linkedMapEntry;
		} else {
			tail = linkedMapEntry;
		}
		entry.next = null;
		entry.prev = null;
		return entry.value;
	}

	@Override
	public final boolean equals(@Nullable Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof IterableLinkedMap)) {
			return false;
		}
		IterableLinkedMap map = (IterableLinkedMap) obj;
		// Equal maps need the same size and pairwise equal entries in the same iteration order.
		if (size != map.size) {
			return false;
		}
		Iterator iterator1 = iterator();
		Iterator iterator2 = map.iterator();
		while (iterator1.hasNext() && iterator2.hasNext()) {
			Map.Entry next1 = (Map.Entry) iterator1.next();
			Object next2 = iterator2.next();
			if ((next1 == null && next2 != null)
					|| (next1 != null && !next1.equals(next2))) {
				return false;
			}
		}
		return !iterator1.hasNext() && !iterator2.hasNext();
	}

	@Override
	public final int hashCode() {
		int h = 0;
		Iterator i = iterator();
		while (i.hasNext()) {
			h += ((Map.Entry) i.next()).hashCode();
		}
		return h;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			builder.append(((Map.Entry) iterator.next()).toString());
			if (iterator.hasNext()) {
				builder.append(", ");
			}
		}
		builder.append("]");
		return builder.toString();
	}

	@NonNull
	@Override
	public final Iterator iterator() {
		LinkedNodeIterator iterator = new LinkedNodeIterator(head, tail, 0);
		iterators.put(iterator, Boolean.FALSE);
		return iterator;
	}
}
