/*
 * Maps int keys to objects with two parallel arrays kept sorted by key and searched by binary
 * search. put appends in place when the key exceeds the last one and otherwise falls back to
 * insert. insert reuses a slot marked with the CornerTreatment.DELETED sentinel or shifts the tail
 * to open one. get and toString read the same arrays, and clone copies both arrays so that the
 * copy can change independently.
 */
package unnamed;

import java.util.Arrays;

public final class SparseObjectMap implements Cloneable
{
    /**
     * keys from 0 to size stay ascending; slots at and beyond size are spare capacity.
     */
    public int[] keys;
    public Object[] values;
    public int size;

    public SparseObjectMap()
    {
        // Capacity is chosen in bytes: the smallest (1 << n) - 12 that is at least 40 is 52 (n =
        // 6), which gives arrays of 52 / 4 = 13 entries.
        int initialCapacity = 40;
        int capacity = 4;
        while (true)
        {
            if (capacity >= 32)
            {
                break;
            }

            int targetCap = (1 << capacity) - 12;
            if (initialCapacity <= targetCap)
            {
                initialCapacity = targetCap;
                break;
            }
            capacity++;
        }

        int arraySize = initialCapacity / 4;
        keys = new int[arraySize];
        values = new Object[arraySize];
    }

    public void insert(int key, Object value)
    {
        // A negative result is the complement of the insertion point, as the ~ below uses it.
        int index = ArrayHelpers.binarySearch(size, key, keys);
        if (index >= 0)
        {
            values[index] = value;
        } else
        {
            index = ~index;
            // A DELETED entry at the insertion point can be overwritten without shifting, because
            // the new key still sorts between its neighbours.
            if (index < size && values[index] == CornerTreatment.DELETED)
            {
                keys[index] = key;
                values[index] = value;
            } else
            {
                if (size >= keys.length)
                {
                    // Growth uses the same rounding: a full 13-entry map needs (13 + 1) * 4 = 56
                    // bytes, rounded up to 116, which gives 29 entries. If no candidate fits,
                    // needed is kept as it is.
                    int needed = (size + 1) * 4;
                    int newCapacity = 4;
                    while (true)
                    {
                        if (newCapacity >= 32)
                        {
                            break;
                        }
                        int c = (1 << newCapacity) - 12;
                        if (needed <= c)
                        {
                            needed = c;
                            break;
                        }
                        newCapacity++;
                    }

                    int arraySize = needed / 4;
                    keys = Arrays.copyOf(keys, arraySize);
                    values = Arrays.copyOf(values, arraySize);
                }
                // Opens slot index by moving the entries from index to size - 1 up one place,
                // unless the insertion is at the end.
                if (!(size - index == 0))
                {
                    ByteArrays.shiftInts(index + 1, index, size, keys, keys);
                    ByteArrays.shiftObjects(index + 1, index, size, values, values);
                }
                keys[index] = key;
                values[index] = value;
                size++;
            }
        }
    }

    public void put(int key, Object value)
    {
        // Appending a key larger than the last one needs no search or shift; any other key,
        // including an equal one, goes through insert.
        if (size == 0 || key > keys[size - 1])
        {

            if (size >= keys.length)
            {
                int needed = (size + 1) * 4;
                int newCapacity = 4;
                while (true)
                {
                    if (newCapacity >= 32)
                    {
                        break;
                    }
                    int c = (1 << newCapacity) - 12;
                    if (needed <= c)
                    {
                        needed = c;
                        break;
                    }
                    newCapacity++;
                }

                int arraySize = needed / 4;
                keys = Arrays.copyOf(keys, arraySize);
                values = Arrays.copyOf(values, arraySize);
            }

            keys[size] = key;
            values[size] = value;
            size = size + 1;

            return;
        }
        insert(key, value);
    }

    @Override
    public final SparseObjectMap clone()
    {
        try
        {
            Object result = super.clone();
            SparseObjectMap clone = (SparseObjectMap) result;
            // super.clone shares the arrays, so both are copied; the stored objects themselves are
            // still shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    public Object get(int key)
    {
        int index = ArrayHelpers.binarySearch(size, key, keys);

        if (index >= 0)
        {
            Object value = values[index];
            // Returns null alike for an absent key, a DELETED slot or a stored null.
            return value == CornerTreatment.DELETED ? null : value;
        }
        return null;
    }

    @Override
    public String toString()
    {
        if (size <= 0) return "{}";

        // Presizes the buffer for about 28 characters per entry.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');

        for (int i = 0; i < size; ++i)
        {
            if (i > 0)
            {
                buffer.append(", ");
            }
            buffer.append(keys[i]);
            buffer.append('=');
            Object value = values[i];
            // A map stored inside itself prints as a marker instead of recursing into its own
            // toString.
            if (value != this) buffer.append(value);
            else buffer.append("(this Map)");
        }
        buffer.append('}');
        return buffer.toString();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
