/*
 * Two thin System.arraycopy wrappers that take the range as start and end instead of start and
 * length.
 */
package unnamed;

/** Copies a range of one array into another (see SparseObjectMap). */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** Copies source[start, end) to target from targetOffset on; the ranges may overlap. */
    public static void shiftInts(int targetOffset, int start, int end, int[] source, int[] target) {
        // System.arraycopy copies as if through a temporary array, which is why overlap within one
        // array is allowed. An end below start throws IndexOutOfBoundsException.
        System.arraycopy(source, start, target, targetOffset, end - start);
    }

    /** As shiftInts, for object arrays. */
    public static void shiftObjects(int targetOffset, int start, int end, Object[] source, Object[] target) {
        System.arraycopy(source, start, target, targetOffset, end - start);
    }
}
