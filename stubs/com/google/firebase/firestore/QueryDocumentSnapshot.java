/*
 * getString gives null for a non-String; Firestore's throws.
 */
package com.google.firebase.firestore;

import java.util.Map;

/** STAND-IN for one document of a Firestore query result: its id and its fields. */
public final class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }

    /** The field as a String; null when it is missing or not a String. */
    public String getString(String field) {
        Object value = get(field);
        return value instanceof String ? (String) value : null;
    }
}
