/*
 * Copies an IterableSource into a List, sharing results for small sizes: the empty-list constant
 * for no elements, a singleton list for one, and a new ArrayList only for two or more.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IteratorLists extends ResourceHelper {
    public static List toList(IterableSource iterableSource) {
        Iterator it = iterableSource.iterator();
        if (!it.hasNext()) {
            return EmptyLists.EMPTY;
        }
        // Reading one element and checking for a second picks the singleton case before any list
        // is allocated.
        Object next = it.next();
        if (!it.hasNext()) {
            return ViewCompatUtils.singletonList(next);
        }
        ArrayList list = new ArrayList();
        list.add(next);
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
