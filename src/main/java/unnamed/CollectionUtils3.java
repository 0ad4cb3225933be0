/*
 * Static helpers that append an array or any iterable to a list and pop a list's final element, on
 * top of the inherited utilities.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class CollectionUtils3 extends CollectionUtils2 {

    static public void addAllArray(AbstractList list, Object[] elements) {
        List asList = Arrays.asList(elements);
        // Arrays.asList gives a fixed-size view over the array, so elements are appended in array
        // order; a null array fails before anything is added.
        list.addAll((Collection) asList);
    }

    public static void addAllIterable(ArrayList list, Iterable elements) {
        // Collections take the bulk addAll path; other iterables are walked one element at a time,
        // keeping their iteration order.
        if (elements instanceof Collection) {
           list.addAll((Collection) elements);
        } else {
            Iterator iterator = elements.iterator();

            while(iterator.hasNext()) {
                Object item = iterator.next();
                list.add(item);
            }

        }
    }

    public static Object removeLast(ArrayList list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        // For [a, b, c] this removes and returns c, leaving [a, b].
        return list.remove(list.size() - 1);
    }

}
