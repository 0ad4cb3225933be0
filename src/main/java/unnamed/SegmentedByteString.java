/*
 * A ByteString whose bytes are spread over several arrays. For n segments, directory holds n
 * cumulative end offsets and then n start positions within each segment array, and each method
 * walks the segments with these two halves, using MiscUtils.binarySearchIndex to find the segment
 * holding a logical offset. Text and lowercase conversions first flatten everything into one array
 * with internalArray and delegate to a plain ByteString.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

public final class SegmentedByteString extends ByteString {
    public final transient byte[][] segments;
    // First half: cumulative end offsets of each segment; second half: start position inside each segment array.
    public final transient int[] directory;

    public SegmentedByteString(byte[][] bArr, int[] iArr) {
        // The inherited data is the empty array; all content comes from segments and directory.
        super(ByteString.EMPTY.data);
        this.segments = bArr;
        this.directory = iArr;
    }

    @Override // unnamed.ByteString
    public final String utf8() {
        return new ByteString(internalArray()).utf8();
    }

    @Override // unnamed.ByteString
    public final ByteString digest(String str) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(str);
        byte[][] bArr = this.segments;
        int i = 0;
        int length = bArr.length;
        int i2 = 0;
        // Each segment adds its slice, starting at directory[n+i] with length equal to its end
        // minus the previous end, in order, so the digest equals that of the flattened bytes.
        while (i < length) {
            int i4 = this.directory[length + i];
            int i5 = this.directory[i];
            messageDigest.update(bArr[i], i4, i5 - i2);
            i++;
            i2 = i5;
        }
        return new ByteString(messageDigest.digest());
    }

    @Override // unnamed.ByteString
    public final int size() {
        // Size is the last cumulative end offset; with zero segments this index is -1 and throws.
        return this.directory[this.segments.length - 1];
    }

    @Override // unnamed.ByteString
    public final String base64() {
        return new ByteString(internalArray()).base64();
    }

    @Override // unnamed.ByteString
    public final byte[] toByteArray() {
        return internalArray();
    }

    @Override // unnamed.ByteString
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        ByteString byteString = (ByteString) obj;
        // Sizes are compared first, then every byte through prefixEquals, so a flat ByteString
        // with the same bytes is equal however these are split.
        return byteString.size() == size() && prefixEquals(byteString, size());
    }

    @Override // unnamed.ByteString
    public final byte getByte(int i) {
        byte[][] bArr = this.segments;
        int[] iArr = this.directory;
        SearchHelpers.checkOffsetAndCount(iArr[bArr.length - 1], i, 1L);
        int binarySearchIndex = MiscUtils.binarySearchIndex(this, i);
        int i2 = binarySearchIndex == 0 ? 0 : this.directory[binarySearchIndex - 1];
        int[] iArr2 = this.directory;
        byte[][] bArr2 = this.segments;
        // The array index is i minus the segment's logical start plus the segment's start
        // position. Example: ends [3,5], starts [2,0], i=4 falls in segment 1, logical start 3,
        // giving segments[1][1].
        return bArr2[binarySearchIndex][(i - i2) + iArr2[bArr2.length + binarySearchIndex]];
    }

    @Override // unnamed.ByteString
    public final boolean rangeEquals(int i, int i2, int i3, byte[] bArr) {
        Objects.requireNonNull(bArr);
        // Out-of-range offsets or counts give false instead of throwing.
        if (i < 0 || i > size() - i3 || i2 < 0 || i2 > bArr.length - i3) {
            return false;
        }
        int i4 = i3 + i;
        int binarySearchIndex = MiscUtils.binarySearchIndex(this, i);
        while (i < i4) {
            int i5 = binarySearchIndex == 0 ? 0 : this.directory[binarySearchIndex - 1];
            int[] iArr = this.directory;
            int i6 = iArr[binarySearchIndex] - i5;
            byte[][] bArr2 = this.segments;
            int i7 = iArr[bArr2.length + binarySearchIndex];
            // min is how many requested bytes lie in the current segment; the loop moves to the
            // next segment until i reaches i4, the end of the range.
            int min = Math.min(i4, i5 + i6) - i;
            int i8 = (i - i5) + i7;
            Objects.requireNonNull(bArr2[binarySearchIndex]);
            for (int i9 = 0; i9 < min; i9++) {
                if (bArr2[binarySearchIndex][i8 + i9] != bArr[i2 + i9]) {
                    return false;
                }
            }
            i2 += min;
            i += min;
            binarySearchIndex++;
        }
        return true;
    }

    @Override // unnamed.ByteString
    public final int hashCode() {
        // A stored 0 means not yet computed, so content whose hash is really 0 is hashed again on
        // each call.
        int i = this.hash;
        if (i != 0) {
            return i;
        }
        byte[][] bArr = this.segments;
        int length = bArr.length;
        int i2 = 1;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length) {
            int i5 = this.directory[length + i3];
            int i6 = this.directory[i3];
            byte[] bArr2 = bArr[i3];
            int i7 = (i6 - i4) + i5;
            while (i5 < i7) {
                // A 31-based rolling hash starting from 1 over bytes in logical order, so the
                // result depends only on the byte sequence, not on how it is split.
                i2 = (i2 * 31) + bArr2[i5];
                i5++;
            }
            i3++;
            i4 = i6;
        }
        this.hash = i2;
        return i2;
    }

    @Override // unnamed.ByteString
    public final boolean prefixEquals(ByteString byteString, int i) {
        Objects.requireNonNull(byteString);
        // A prefix longer than this string gives false.
        if (size() - i < 0) {
            return false;
        }
        int binarySearchIndex = MiscUtils.binarySearchIndex(this, 0);
        int i2 = 0;
        int i3 = 0;
        while (i2 < i) {
            int i4 = binarySearchIndex == 0 ? 0 : this.directory[binarySearchIndex - 1];
            int[] iArr = this.directory;
            int i5 = iArr[binarySearchIndex] - i4;
            byte[][] bArr = this.segments;
            int i6 = iArr[bArr.length + binarySearchIndex];
            int min = Math.min(i, i4 + i5) - i2;
            // Each segment slice is checked against the matching range of the other string, with
            // i3 there advancing in step with i2 here.
            if (!byteString.rangeEquals(i3, (i2 - i4) + i6, min, bArr[binarySearchIndex])) {
                return false;
            }
            i3 += min;
            i2 += min;
            binarySearchIndex++;
        }
        return true;
    }

    @Override // unnamed.ByteString
    public final ByteString toAsciiLowercase() {
        return new ByteString(internalArray()).toAsciiLowercase();
    }

    @Override // unnamed.ByteString
    public final byte[] internalArray() {
        byte[] bArr = new byte[size()];
        byte[][] bArr2 = this.segments;
        int length = bArr2.length;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        while (i < length) {
            int i4 = this.directory[length + i];
            int i5 = this.directory[i];
            byte[] bArr3 = bArr2[i];
            int i6 = i5 - i2;
            // Example: ends [3,5], starts [2,0] copy 3 bytes from segments[0] at index 2, then 2
            // bytes from segments[1] at index 0, filling 5 bytes.
            System.arraycopy(bArr3, i4, bArr, i3, i6);
            i3 += i6;
            i++;
            i2 = i5;
        }
        return bArr;
    }

    @Override // unnamed.ByteString
    public final void writeTo(Buffer2 buffer2, int i) {
        int binarySearchIndex = MiscUtils.binarySearchIndex(this, 0);
        int i2 = 0;
        while (i2 < i) {
            int i3 = binarySearchIndex == 0 ? 0 : this.directory[binarySearchIndex - 1];
            int[] iArr = this.directory;
            int i4 = iArr[binarySearchIndex] - i3;
            byte[][] bArr = this.segments;
            int i5 = iArr[bArr.length + binarySearchIndex];
            // Only the first i bytes are written, one segment slice at a time, the last slice cut
            // short at i.
            int min = Math.min(i, i3 + i4) - i2;
            int i6 = (i2 - i3) + i5;
            // The slice is copied onto the end of the buffer.
            buffer2.write(bArr[binarySearchIndex], i6, min);
            i2 += min;
            binarySearchIndex++;
        }
    }

    @Override // unnamed.ByteString
    public final String toString() {
        return new ByteString(internalArray()).toString();
    }
}
