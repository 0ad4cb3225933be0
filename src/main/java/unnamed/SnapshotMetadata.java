/*
 * Immutable pair of flags, pending writes and from-cache, with value equality over both flags plus
 * a matching hash and text form.
 */
package unnamed;

public final class SnapshotMetadata {
    public final boolean isFromCache;
    public final boolean hasPendingWrites;

    /**
     * The parameter order is hasPendingWrites first, then isFromCache, which is the reverse of the
     * field declarations.
     */
    public SnapshotMetadata(boolean hasPendingWrites, boolean isFromCache) {
        this.hasPendingWrites = hasPendingWrites;
        this.isFromCache = isFromCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SnapshotMetadata)) {
            return false;
        }
        SnapshotMetadata other = (SnapshotMetadata) obj;
        return this.hasPendingWrites == other.hasPendingWrites && this.isFromCache == other.isFromCache;
    }

    @Override
    public final int hashCode() {
        int i;
        int i2 = 0;
        if (this.hasPendingWrites) {
            i = 1;
        } else {
            i = 0;
        }
        if (this.isFromCache) {
            i2 = 1;
        }
        // Each flag counts as 0 or 1, giving four distinct hashes: both set is 32, only pending
        // writes is 31, only from-cache is 1, and neither is 0.
        return (i * 31) + i2;
    }

    @Override
    public final String toString() {
        return "SnapshotMetadata{hasPendingWrites=" + this.hasPendingWrites + ", isFromCache=" + this.isFromCache + '}';
    }

}
