/*
 * Picks and encodes field indexes for queries. getFieldIndex scans the definitions in indexes for
 * the largest one of the target's collection group whose segments the target all filters or orders
 * on. encodeValues then writes the target's values as one directional_value byte array for that
 * index. getMinOffset finds the earliest offset across a set of indexes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The field indexes of one user's local cache. Index entries live in the index_entries table
 * (index_id, uid, array_value, directional_value, document_key); the definitions are kept here.
 */
public final class IndexManager {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public final MigrationDatabase db;
    /** The user the entries belong to; "" when nobody is signed in. */
    public final String uid;
    public final List<IndexDefinition> indexes = new ArrayList<>();
    public boolean started;

    public IndexManager(MigrationDatabase db, String uid) {
        this.db = db;
        this.uid = uid;
    }

    /** The targets the target is run as; a target of one filter group is its own only one. */
    public List<Target> getSubTargets(Target target) {
        // Every target comes back unchanged as a one-element list.
        return Collections.singletonList(target);
    }

    /**
     * The index of the target's collection that serves the most of its fields: every directional
     * segment must be a field the target filters or orders on. Null when none serves it.
     */
    public IndexDefinition getFieldIndex(Target target) {
        // The group is the last path segment. An empty path gives "", which matches only a
        // definition stored with that group.
        String collectionGroup = target.path.isEmpty() ? "" : target.path.getLastSegment();
        IndexDefinition best = null;
        for (IndexDefinition index : indexes) {
            if (!index.collectionGroup.equals(collectionGroup)) {
                continue;
            }
            // Every segment is checked, array-contains ones included. One unserved segment
            // disqualifies the whole index.
            boolean served = true;
            for (IndexSpec segment : index.segments) {
                boolean ordered = false;
                for (SignedValue orderBy : target.orderBys) {
                    ordered |= orderBy.name.equals(segment.fieldPath);
                }
                // A segment counts as served if any orderBy names its field or at least one field
                // filter is on it.
                if (!ordered && target.getFieldFiltersForPath(segment.fieldPath).isEmpty()) {
                    served = false;
                    break;
                }
            }
            // Only a strictly larger segment count replaces best, so ties keep the earlier index.
            // With served sizes 2, 3, 3, the first 3-segment index wins.
            if (served && (best == null || index.segments.size() > best.segments.size())) {
                best = index;
            }
        }
        return best;
    }

    /**
     * The values as the index's directional_value bytes, one value for each directional segment,
     * written in that segment's direction. Null when values is null.
     */
    public static Object[] encodeValues(IndexDefinition index, Target target, Collection<Options2> values) {
        if (values == null) {
            return null;
        }
        // One encoder is shared by all segments, so every value lands in a single byte run.
        ProtoWriter encoder = new ProtoWriter();
        Iterator<Options2> position = values.iterator();
        for (IndexSpec segment : index.getDirectionalSegments()) {
            // With fewer values than segments, only that prefix is encoded. Values beyond the last
            // segment are ignored.
            if (!position.hasNext()) {
                break;
            }
            // The segment's kind, 1 or 2, picks the writer, so descending segments are encoded in
            // reverse order.
            ProtoWriter.Directional writer = encoder.forKind(segment.kind);
            Serializer.writeIndexValue(position.next(), writer);
            writer.finish();
        }
        // Copies only the written bytes, up to position, not the buffer's spare capacity. That one
        // array is the result's only element.
        return new Object[] {Arrays.copyOf(encoder.output.buffer, encoder.output.position)};
    }

    /** The lowest offset of the indexes: documents after it may be missing from one of them. */
    public static TargetData getMinOffset(List<IndexDefinition> indexes) {
        TargetData min = null;
        for (IndexDefinition index : indexes) {
            // Example: offsets A < B < C across three indexes yield A. An empty list leaves min
            // null.
            if (min == null || index.offset.compareTo(min) < 0) {
                min = index.offset;
            }
        }
        // No indexes means no lower bound, reported as TargetData.NONE.
        return min != null ? min : TargetData.NONE;
    }
}
