/*
 * documents is a TreeMap, so it iterates in key order, and add fills both maps together so that
 * every stored key has a read time for isAfter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Documents of the local cache by key, with the version each was read at: the remote documents
 * as the server last sent them, or (as a user's overlay cache) the documents as the user's
 * pending writes leave them.
 */
public final class FusedQueryProcessor {
    public final TreeMap<DocumentKey, Map<String, Options2>> documents = new TreeMap<>();
    public final HashMap<DocumentKey, DocumentType> readTimes = new HashMap<>();
    /** The index manager that indexes these documents. */
    public IndexManager indexManager;

    public void add(DocumentKey key, Map<String, Options2> fields, DocumentType readTime) {
        documents.put(key, fields);
        readTimes.put(key, readTime);
    }

    /** The document's fields, or null when it is not here. */
    public Map<String, Options2> get(DocumentKey key) {
        return documents.get(key);
    }

    /** Whether the document was read after the offset. */
    public boolean isAfter(DocumentKey key, TargetData offset) {
        // Ordered by read time, with the key breaking ties, so a document read at exactly the
        // offset's time counts as after only when its key sorts after the offset's key. Example:
        // at equal read times, key b against offset key a gives true, while key a gives false.
        int c = readTimes.get(key).compareTo(offset.readTime);
        return c > 0 || (c == 0 && key.compareTo(offset.documentKey) > 0);
    }
}
