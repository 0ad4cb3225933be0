/*
 * Builds maps from lists of ValuePair entries and sizes hash maps for a known entry count. The map
 * kind follows the list size: empty, single-entry, or an insertion-ordered LinkedHashMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CollectionUtils2 extends ErrorInfo {

    /**
     * Negative sizes pass through unchanged, and sizes below 3 return size + 1. Larger sizes
     * return size / 0.75 + 1, so 6 gives 9 and stays under the 0.75 load factor. From 2^30 upward
     * it returns Integer.MAX_VALUE.
     */
    public static int initialCapacity(int size) {
        if (size < 0) {
            return size;
        } else if (size < 3) {
            return size + 1;
        } else if (size < 1073741824) {
            return (int) (size / .75f + 1.0f);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    public static Map toMap(ArrayList list) {
        switch(list.size()) {
            case 0:
                return EmptyMapImpl.INSTANCE;
            case 1:
                ValuePair pair = (ValuePair) list.get(0);
                // Collections.singletonMap returns a map that cannot be modified.
                return Collections.singletonMap(pair.first, pair.second);
            default:
                LinkedHashMap map = new LinkedHashMap(initialCapacity(list.size()));
                int size = list.size();

                for (int i = 0; i < size; i++) {
                    ValuePair entry = (ValuePair) list.get(i);
                    // If two pairs share the same first value, the later pair overwrites the
                    // earlier one but keeps the earlier one's position.
                    map.put(entry.first, entry.second);
                }

                return map;
        }
    }

}
