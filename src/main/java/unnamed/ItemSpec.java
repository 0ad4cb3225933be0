/*
 * Grows only by copying: insert builds a new TreeMap from the old entries plus one, so each insert
 * costs time in proportion to the current size.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Documents of the local cache by key, in key order; each document is its fields as dotted field
 * path to value. insert returns a new map and leaves this one as it was.
 */
public final class ItemSpec {
    /**
     * With no comparator given, the TreeMap orders its entries by DocumentKey's own compareTo.
     */
    public final TreeMap<DocumentKey, Map<String, Options2>> documents;

    public ItemSpec() {
        this.documents = new TreeMap<>();
    }

    private ItemSpec(TreeMap<DocumentKey, Map<String, Options2>> documents) {
        this.documents = documents;
    }

    public ItemSpec insert(DocumentKey key, Map<String, Options2> fields) {
        TreeMap<DocumentKey, Map<String, Options2>> copy = new TreeMap<>(documents);
        // A key that is already present is replaced in the copy only.
        copy.put(key, fields);
        return new ItemSpec(copy);
    }

    public Map<DocumentKey, Map<String, Options2>> asMap() {
        // Returns a read-only view of this instance's map rather than a copy.
        return Collections.unmodifiableMap(documents);
    }

    public int size() {
        return documents.size();
    }
}
