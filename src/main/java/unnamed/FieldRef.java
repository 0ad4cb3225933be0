/*
 * Wraps SegmentPath for field paths. fromDotted splits text at every dot, because split takes a
 * regex and the dot is escaped. canonicalString joins the segments back with dots. withSegments
 * keeps paths derived from a FieldRef as FieldRef rather than the base type.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** The dotted path of a field in a document, e.g. "address.city". */
public final class FieldRef extends SegmentPath {
    /** The document's key, which queries may filter and order on like a field. */
    public static final FieldRef KEY_PATH = new FieldRef(Arrays.asList("__name__"));

    public FieldRef(List segments) {
        super(segments);
    }

    public static FieldRef fromDotted(String path) {
        // "a.b" gives [a, b]; String.split drops trailing empty segments, so "a.b." also gives [a,
        // b].
        return new FieldRef(Arrays.asList(path.split("\\.")));
    }

    @Override
    public String canonicalString() {
        return String.join(".", (List<String>) segments);
    }

    @Override
    public SegmentPath withSegments(List list) {
        return new FieldRef(list);
    }
}
