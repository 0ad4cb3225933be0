/*
 * Holds a bloom filter's raw parts as received; only toString interprets them.
 */
package unnamed;

/**
 * A bloom filter as a query's existence filter sends it: the bit array, the unused bits at the
 * end of its last byte, and how many hashes each name sets.
 */
public final class BloomFilter {
    public final byte[] bitmap;
    public final int padding;
    public final int hashCount;

    public BloomFilter(byte[] bitmap, int padding, int hashCount) {
        this.bitmap = bitmap;
        this.padding = padding;
        this.hashCount = hashCount;
    }

    @Override
    public String toString() {
        // The size counts usable bits: 4 bytes with padding 5 give 4*8-5 = 27. The bitmap is
        // printed as one-line Base64 and must not be null.
        return "BloomFilter{hashCount=" + hashCount + ", size=" + (bitmap.length * 8 - padding)
                + ", bitmap=\"" + android.util.Base64.encodeToString(bitmap, android.util.Base64.NO_WRAP) + "\"}";
    }
}
