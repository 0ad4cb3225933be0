/*
 * Thin comparable wrapper whose ordering, equality and hash all delegate to its OptionKey
 * timestamp, so two versions are equal exactly when their timestamps are.
 */
package unnamed;

/** A version of the local cache or of the server's data, as the time it was read. */
public final class DocumentType implements Comparable<DocumentType> {
    /** No version: the time zero, before every real version. */
    public static final DocumentType NONE = new DocumentType(new OptionKey(0L, 0));

    public final OptionKey timestamp;

    public DocumentType(OptionKey timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(DocumentType other) {
        return timestamp.compareTo(other.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentType && timestamp.equals(((DocumentType) o).timestamp);
    }

    @Override
    public int hashCode() {
        return timestamp.hashCode();
    }

    @Override
    public String toString() {
        // The printed form names SnapshotVersion and shows the timestamp's seconds and nanos
        // fields, e.g. SnapshotVersion(seconds=0, nanos=0) for NONE.
        return "SnapshotVersion(seconds=" + timestamp.seconds + ", nanos=" + timestamp.nanos + ")";
    }
}
