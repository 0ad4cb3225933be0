/*
 * Holds one static search; the class cannot be instantiated.
 */
package unnamed;

/** Search helpers for sorted arrays (see SparseObjectMap). */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    /**
     * The index of key among the first size entries of the sorted keys, or ~insertionPoint when
     * it is not there.
     */
    public static int binarySearch(int size, int key, int[] keys) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // >>> 1 halves the sum without it turning negative when lo + hi overflows. Trace for
            // keys [2,5,9] and key 6: mid 1 (5) sets lo to 2, mid 2 (9) sets hi to 1, and the
            // result is ~2 = -3.
            int mid = (lo + hi) >>> 1;
            int value = keys[mid];
            if (value < key) {
                lo = mid + 1;
            } else if (value > key) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
