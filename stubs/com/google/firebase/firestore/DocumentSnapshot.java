// Stand-in for Firebase Cloud Firestore (com.google.firebase:firebase-firestore), which no registry serves here.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/** A document's id and fields. */
public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new HashMap<>(data);
    }

    public String getId() {
        return id;
    }

    /** The field's value, or null when the document has no such field. */
    public Object get(String field) {
        // Dotted names stay flat keys here, unlike Firestore's nested paths.
        return data.get(field);
    }
}
