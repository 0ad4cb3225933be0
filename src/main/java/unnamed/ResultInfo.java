/*
 * A multimap from header keys to values. LinkedHashMap keeps keys in the order they were first
 * put, and each list keeps its values in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers or trailers of a remote call: each key may hold several values, kept in the order they
 * were put.
 */
public final class ResultInfo {
    public final Map<HeaderKey, List<String>> entries = new LinkedHashMap<>();

    public void put(HeaderKey key, String value) {
        List<String> values = entries.get(key);
        if (values == null) {
            values = new ArrayList<>();
            // A key gets its list on its first put. A repeated put appends to that list, so
            // duplicate values are kept.
            entries.put(key, values);
        }
        values.add(value);
    }

    /** The last value put under key, or null. */
    public String get(HeaderKey key) {
        List<String> values = entries.get(key);
        // put never stores an empty list, so size() - 1 is at least 0 for lists it made. After
        // put(k, "a") and put(k, "b"), get(k) gives "b".
        return values == null ? null : values.get(values.size() - 1);
    }

    /** Removes every value of key. */
    public void discard(HeaderKey key) {
        entries.remove(key);
    }

    @Override
    public String toString() {
        return "Metadata(" + entries + ")";
    }
}
