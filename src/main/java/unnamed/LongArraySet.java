/*
 * Set of long values kept in an array, where the first size entries count as members. It grows on
 * demand and is probed linearly through the LongChecker test.
 */
package unnamed;

public final class LongArraySet implements LongChecker {
    public long[] values;
    public int size;

    /**
     * Grows the array to exactly i and copies the old contents. A request of 0, or one that fits,
     * does nothing, so it never shrinks. size is not changed here.
     */
    public final void ensureCapacity(int i) {
        if (i != 0) {
            long[] jArr = this.values;
            if (jArr == null || jArr.length < i) {
                synchronized (this) {
                    long[] sArr = new long[i];
                    long[] jArr2 = this.values;
                    if (jArr2 != null) {
                        System.arraycopy(jArr2, 0, sArr, 0, jArr2.length);
                    }
                    this.values = sArr;
                }
            }
        }
    }

    @Override
    public final boolean test(long j) {
        if (this.values == null) {
            return false;
        }
        // Linear scan, so the cost grows with size. Entries past size are never matched.
        for (int i = 0; i < this.size; i++) {
            if (this.values[i] == j) {
                return true;
            }
        }
        return false;
    }
}
