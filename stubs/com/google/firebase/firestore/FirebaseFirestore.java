/*
 * getInstance() here needs no FirebaseApp and never throws, whereas Firestore's throws when the
 * default FirebaseApp is not initialized.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for Cloud Firestore (com.google.firebase:firebase-firestore is not served here). There
 * is no Firestore server: every collection is empty, so a query succeeds with no documents. A test
 * may put documents in a collection with {@link #putTestDocument}; nothing in the program does.
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    /** The documents of each collection, by collection path, each by its id. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * No check here; Firestore throws IllegalArgumentException for an even-segment path.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** TEST HOOK: adds (or replaces) a document in a collection. Only tests call this. */
    public static synchronized void putTestDocument(String collectionPath, String id, Map<String, Object> data) {
        instance.collections.computeIfAbsent(collectionPath, k -> new LinkedHashMap<>()).put(id, new HashMap<>(data));
    }

    /** TEST HOOK: empties every collection again. */
    public static synchronized void clearTestDocuments() {
        instance.collections.clear();
    }

    /** The documents of a collection, in the order they were put. */
    synchronized List<QueryDocumentSnapshot> documents(String collectionPath) {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        Map<String, Map<String, Object>> collection = collections.get(collectionPath);
        if (collection != null) {
            for (Map.Entry<String, Map<String, Object>> e : collection.entrySet()) {
                documents.add(new QueryDocumentSnapshot(e.getKey(), new HashMap<>(e.getValue())));
            }
        }
        return documents;
    }
}
