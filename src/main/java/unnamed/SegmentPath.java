/*
 * Models a path made of string segments, ordered segment by segment and hashed through that list.
 * Subclasses supply the canonical string and withSegments, which lets popLast and append return
 * the same subclass, while popFirst always builds a ResourcePath.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SegmentPath implements Comparable {
    public final List segments;

    public abstract String canonicalString();

    public abstract SegmentPath withSegments(List list);

    public SegmentPath(List obj) {
        this.segments = obj;
    }

    public final int compareSegments(SegmentPath resourcePath) {
        int length = segments.size();
        int length2 = resourcePath.segments.size();
        // Segments are compared as strings one by one. If one path is a prefix of the other, the
        // segment counts decide, so ["a"] and ["a","b"] are ordered by their lengths, 1 and 2.
        for (int i = 0; i < length && i < length2; i++) {
            int compareTo = getSegment(i).compareTo(resourcePath.getSegment(i));
            if (compareTo != 0) {
                return compareTo;
            }
        }
        return BytesUtil.compareInts(length, length2);
    }

    @Override
    public final int compareTo(Object obj) {
        SegmentPath otherPath = (SegmentPath) obj;
        return compareSegments(otherPath);
    }

    public final String getSegment(int i) {
        return (String) segments.get(i);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty path, as popLast does.
     */
    public final String getLastSegment() {
        List objArr = segments;
        return (String) objArr.get(objArr.size() - 1);
    }

    public final boolean isEmpty() {
        return segments.size() == 0;
    }

    public final SegmentPath popLast() {
        List objArr = segments;
        return withSegments(objArr.subList(0, objArr.size() - 1));
    }

    public final SegmentPath append(String str) {
        // The list is copied before the segment is added, so the current path's list is left
        // unchanged.
        ArrayList arrayList = new ArrayList(segments);
        arrayList.add(str);
        return withSegments(arrayList);
    }

    // drops the first five segments
    public final SegmentPath popFirst() {
        int length = segments.size();
        // The guard is given length >= 5 with the count in its message; subList(5, length) would
        // also throw on fewer segments.
        Logger4.check(length >= 5, "Can't call popFirst with count > length() (%d > %d)", 5, length);
        return new ResourcePath(segments.subList(5, length));
    }

    public final String toString() {
        return canonicalString();
    }

    public final int hashCode() {
        return ((getClass().hashCode() + 37) * 37) + segments.hashCode();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SegmentPath)) {
            return false;
        }
        SegmentPath otherPath = (SegmentPath) obj;
        if (compareSegments(otherPath) == 0) {
            return true;
        }
        return false;
    }
}
