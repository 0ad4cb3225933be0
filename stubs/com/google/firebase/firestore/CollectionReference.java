/*
 * get() finishes at once from memory, unlike Firestore's asynchronous server read.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** STAND-IN for a Firestore collection: get() reads the stand-in's documents (none by default). */
public final class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** A finished task whose result is every document of the collection. */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(firestore.documents(path)));
    }
}
