/*
 * Copies one entry per requested key out of a plain map, so the result has exactly the requested
 * keys.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The documents as the local cache holds them, with pending local writes applied. */
public class LocalDocuments {
    public final HashMap<DocumentKey, Object> documents = new HashMap<>();

    /** The cached documents for the keys; a key without a document maps to null. */
    public Map<DocumentKey, Object> getDocuments(OrderedSet keys) {
        HashMap<DocumentKey, Object> out = new HashMap<>();
        for (Object key : keys) {
            // A key that is not a DocumentKey throws ClassCastException here. A missing key still
            // gets an entry, with a null value.
            out.put((DocumentKey) key, documents.get(key));
        }
        return out;
    }
}
