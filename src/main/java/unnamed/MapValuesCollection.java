/*
 * Live Collection view over the values of a HashMapStore. Reads and removals go straight to the
 * store by index through indexOfValue, valueAt and removeAt, so changes appear in the map at once.
 * Adding throws, since a value alone carries no key. Iteration is handed to MapIterator, and size
 * is the store's count.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapValuesCollection implements Collection
{
    public final HashMapStore map;

    public MapValuesCollection(final HashMapStore map)
    {
        this.map = map;
    }

    @Override
    public final boolean add(final Object o)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection collection)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear()
    {
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object o)
    {
        // A negative index from the store means the value is absent.
        return this.map.indexOfValue(o) >= 0;
    }

    @Override
    public final boolean containsAll(final Collection collection)
    {
        Iterator iterator = collection.iterator();
        // Stops at the first missing element; an empty argument returns true.
        do
        {
            if (iterator.hasNext())
            {
                if (this.contains(iterator.next()))
                {
                    continue;
                }
                return false;
            }
            return true;
        } while (true);
    }

    @Override
    public final boolean isEmpty()
    {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator()
    {
        return new MapIterator(this.map, 1);
    }

    @Override
    public final boolean remove(final Object o)
    {
        final HashMapStore map = this.map;
        int n;
        if ((n = map.indexOfValue(o)) >= 0)
        {
            // Only the first matching entry is removed; any duplicates of the value stay.
            map.removeAt(n);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(final Collection collection)
    {
        int n = this.map.count;
        int i = 0;
        boolean b = false;
        while (i < n)
        {
            if (collection.contains(this.map.valueAt(i)))
            {
                // Decrementing both i and n makes the loop re-examine the same index and shrinks
                // the bound. For example, values [a,b,a] with {a}: index 0 removes a, b is kept,
                // then the a now at index 1 is removed, leaving [b].
                this.map.removeAt(i);
                --i;
                --n;
                b = true;
            }
            ++i;
        }
        return b;
    }

    @Override
    public final boolean retainAll(final Collection collection)
    {
        boolean b = false;
        int i = this.map.count;
        int j = 0;
        while (j < i)
        {
            // Same re-check-and-shrink pattern as removeAll, removing values the collection lacks.
            if (!collection.contains(this.map.valueAt(j)))
            {
                this.map.removeAt(j);
                --j;
                --i;
                b = true;
            }
            ++j;
        }
        return b;
    }

    @Override
    public final int size()
    {
        return this.map.count;
    }

    @Override
    public final Object[] toArray(Object[] a) {
        int n = this.map.count;
        // When the array is too small, a new one is made with the same component type; a larger
        // array gets null right after the last value.
        if (a.length < n) {
            Object[] a2 = (Object[])Array.newInstance(a.getClass().getComponentType(), n);
            a = a2;
        }
        for (int i = 0; i < n; ++i) {
            a[i] = this.map.valueAt(i);
        }
        if (a.length > n) {
            a[n] = null;
        }
        return a;
    }

    @Override
    public final Object[] toArray() {
        int n = this.map.count;
        final Object[] array = new Object[n];
        for (int i = 0; i < n; ++i) {
            array[i] = this.map.valueAt(i);
        }
        return array;
    }
}
