/*
 * Describes one field index: id, collection group, segments and progress offset. The two getters
 * split the segments into the single array-contains one and the ordered ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A field index of one collection group: its id, its segments, and the offset up to which the
 * remote documents have been written into it.
 */
public final class IndexDefinition {
    public final int indexId;
    public final String collectionGroup;
    public final List<IndexSpec> segments;
    /**
     * Every new definition starts at TargetData.NONE and is moved on by other code.
     */
    public TargetData offset = TargetData.NONE;

    public IndexDefinition(int indexId, String collectionGroup, List<IndexSpec> segments) {
        this.indexId = indexId;
        this.collectionGroup = collectionGroup;
        this.segments = segments;
    }

    /** The array-contains segment, or null when the index has none. */
    public IndexSpec getArraySegment() {
        for (IndexSpec segment : segments) {
            // Only the first kind-3 segment is returned. For example, [a asc, tags contains] gives
            // the tags segment.
            if (segment.kind == 3) {
                return segment;
            }
        }
        return null;
    }

    /** The ascending and descending segments, in index order. */
    public List<IndexSpec> getDirectionalSegments() {
        ArrayList<IndexSpec> result = new ArrayList<>();
        for (IndexSpec segment : segments) {
            // Kinds 1 and 2 keep their original order. encodeValues in IndexManager pairs values
            // with segments by that order.
            if (segment.kind != 3) {
                result.add(segment);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints the segments through IndexSpec.toString and the offset through
        // TargetData.toString.
        return "FieldIndex{indexId=" + indexId + ", collectionGroup=" + collectionGroup + ", segments=" + segments + ", offset=" + offset + "}";
    }
}
