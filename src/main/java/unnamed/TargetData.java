/*
 * Orders cache positions so a scan can resume right after the last document it handled. Fields are
 * compared one at a time: read time first, then document key, then batch id.
 */
package unnamed;

/**
 * A position in the remote document cache: documents read after readTime, or at readTime with a
 * key after documentKey, or touched by a write batch after largestBatchId, come after it.
 */
public final class TargetData implements Comparable<TargetData> {
    /** Before every document: a full scan starts here. */
    public static final TargetData NONE = new TargetData(DocumentType.NONE, DocumentKey.empty(), -1);

    public final DocumentType readTime;
    public final DocumentKey documentKey;
    public final int largestBatchId;

    public TargetData(DocumentType readTime, DocumentKey documentKey, int largestBatchId) {
        this.readTime = readTime;
        this.documentKey = documentKey;
        this.largestBatchId = largestBatchId;
    }

    @Override
    public int compareTo(TargetData other) {
        // The first field that differs decides. For example, with equal readTime and documentKey,
        // batch ids 3 and 5 give a negative result, so the batch-3 offset sorts first.
        int c = readTime.compareTo(other.readTime);
        if (c != 0) {
            return c;
        }
        c = documentKey.compareTo(other.documentKey);
        if (c != 0) {
            return c;
        }
        return Integer.compare(largestBatchId, other.largestBatchId);
    }

    @Override
    public String toString() {
        return "IndexOffset{readTime=" + readTime + ", documentKey=" + documentKey + ", largestBatchId=" + largestBatchId + "}";
    }
}
