/*
 * A document or collection path held as a list of segments. fromString parses it, canonicalString
 * joins it back with slashes, and withSegments lets SegmentPath's operations build paths of this
 * same type.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The slash-separated path of a document or collection, e.g. "rooms/eros/messages". */
public final class ResourcePath extends SegmentPath {
    public ResourcePath(List segments) {
        super(segments);
    }

    /** Splits on "/"; empty segments (from leading, trailing or double slashes) are dropped. */
    public static ResourcePath fromString(String path) {
        ArrayList<String> segments = new ArrayList<>();
        // "/rooms//eros/" splits into "", "rooms", "", "eros" (split drops the trailing empty
        // string), and only rooms and eros are kept.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new ResourcePath(segments);
    }

    @Override
    public String canonicalString() {
        // Joins without a leading slash; fromString of the result gives the same segments.
        return String.join("/", (List<String>) segments);
    }

    @Override
    public SegmentPath withSegments(List list) {
        return new ResourcePath(list);
    }
}
