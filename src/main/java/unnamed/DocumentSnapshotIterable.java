/*
 * Wraps a Firestore view snapshot with its query and FirebaseFirestore instance so its documents
 * can be iterated. Snapshot metadata is derived once, at construction, from whether the snapshot's
 * f.l collection is non-empty and from its e field. Equality and the hash combine all four fields,
 * so two wrappers match only when instance, query, snapshot and metadata all match.
 */
package unnamed;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Iterator;

public final class DocumentSnapshotIterable implements Iterable {
    public final FirebaseFirestore firestore;
    public final cu query;
    public final hn2 snapshotMetadata;
    public final n83 viewSnapshot;

    public DocumentSnapshotIterable(cu query, n83 viewSnapshot, FirebaseFirestore firestore) {
        this.query = query;
        // Throws a NullPointerException right away when viewSnapshot is null, before the metadata
        // line dereferences it.
        viewSnapshot.getClass();
        this.viewSnapshot = viewSnapshot;
        this.firestore = firestore;
        this.snapshotMetadata = new hn2(!viewSnapshot.f.l.isEmpty(), viewSnapshot.e);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DocumentSnapshotIterable) {
                DocumentSnapshotIterable other = (DocumentSnapshotIterable) obj;
                return this.firestore.equals(other.firestore)
                        && this.query.equals(other.query)
                        && this.viewSnapshot.equals(other.viewSnapshot)
                        && this.snapshotMetadata.equals(other.snapshotMetadata);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds the same four fields that equals compares, using multiplier 31.
        int result = firestore.hashCode() * 31;
        result = (query.hashCode() + result) * 31;
        result = (viewSnapshot.hashCode() + result) * 31;
        return snapshotMetadata.hashCode() + result;
    }

    @Override
    public final Iterator iterator() {
        return new DocumentSnapshotIterator(this, (DocumentEntry) this.viewSnapshot.b.m.iterator());
    }
}
