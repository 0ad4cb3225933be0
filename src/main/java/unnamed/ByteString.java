/*
 * Immutable byte value with encodings (UTF-8, Base64, hex), MessageDigest hashing, ASCII
 * lowercasing, range comparison and copying into a Buffer2. equals and prefixEquals call
 * rangeEquals on the other object, so that object's own comparison decides. hash and utf8 are
 * filled lazily without locking; if two threads race, each computes and stores the same value.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An immutable run of bytes. data is never changed after construction, so a ByteString may be
 * shared freely; the hash and the UTF-8 text are computed on first use and kept. SegmentedByteString
 * keeps its bytes in several arrays and overrides every method that reads data.
 */
public class ByteString {
    /**
     * Shared zero-length instance; toString shows it as [size=0].
     */
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    /**
     * Indexed by a 4-bit nibble, which gives lowercase output.
     */
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** The bytes; the constructor does not copy, so callers hand over an array they no longer change. */
    public final byte[] data;
    /** Cached hashCode; 0 until computed. */
    public transient int hash;
    /** Cached UTF-8 decoding of data; null until computed (or set by whoever built it from text). */
    public transient String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /** The bytes decoded as UTF-8. Example: bytes 68 69 give "hi". */
    public String utf8() {
        String result = utf8;
        // Malformed UTF-8 becomes replacement characters, so the cached text may not re-encode to
        // the same bytes.
        if (result == null) {
            result = new String(internalArray(), StandardCharsets.UTF_8);
            utf8 = result;
        }
        return result;
    }

    /** Base64 with padding. Example: "hi" gives "aGk=". */
    public String base64() {
        // NO_WRAP keeps the output on one line; without it, Android's Base64 inserts line breaks.
        return Base64.encodeToString(internalArray(), Base64.NO_WRAP);
    }

    /** Two lowercase hex digits per byte. Example: bytes 0x0f 0xa0 give "0fa0". */
    public String hex() {
        byte[] bytes = internalArray();
        char[] result = new char[bytes.length * 2];
        int c = 0;
        for (byte b : bytes) {
            // The & 0xf after the shift removes the sign extension of negative bytes. Example:
            // 0xa0 is -96 and -96 >> 4 is -6, whose low nibble 0xa picks 'a'.
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    /** The digest of these bytes with the named algorithm, e.g. "SHA-256". */
    public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
        // The length comes from size(), which for this class is the whole array.
        messageDigest.update(data, 0, size());
        return new ByteString(messageDigest.digest());
    }

    /** A copy with ASCII A-Z turned to a-z; returns this when there is nothing to change. */
    public ByteString toAsciiLowercase() {
        // Scans for the first capital before copying, so bytes with no A-Z cost no allocation and
        // the same instance comes back.
        for (int i = 0; i < data.length; i++) {
            byte c = data[i];
            if (c >= 'A' && c <= 'Z') {
                byte[] lowercase = data.clone();
                // Lowercasing resumes at j = i, since the bytes before i are known to hold no
                // capitals.
                for (int j = i; j < lowercase.length; j++) {
                    byte b = lowercase[j];
                    if (b >= 'A' && b <= 'Z') {
                        // Subtracting 'A' - 'a', which is -32, adds 32. Bytes outside A-Z,
                        // non-ASCII included, are left untouched.
                        lowercase[j] = (byte) (b - ('A' - 'a'));
                    }
                }
                return new ByteString(lowercase);
            }
        }
        return this;
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int index) {
        return data[index];
    }

    /** A copy the caller may change. */
    public byte[] toByteArray() {
        return data.clone();
    }

    /** The bytes without copying where possible; callers must not change the result. */
    public byte[] internalArray() {
        return data;
    }

    /** Appends the first byteCount bytes to buffer. */
    public void writeTo(Buffer2 buffer, int byteCount) {
        buffer.write(data, 0, byteCount);
    }

    /** True when byteCount bytes from offset here equal those of other from otherOffset. */
    public boolean rangeEquals(int offset, int otherOffset, int byteCount, byte[] other) {
        // Written as offset > data.length - byteCount so the check does not add offset and
        // byteCount. Example: data length 4, offset 2 and byteCount 3 give 2 > 1, so the result is
        // false.
        if (offset < 0 || offset > data.length - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (data[offset + i] != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    /** True when the first byteCount bytes of other equal the first byteCount bytes here. */
    public boolean prefixEquals(ByteString other, int byteCount) {
        // Calls rangeEquals on other against this array, so other's implementation does the
        // comparing.
        return other.rangeEquals(0, 0, byteCount, data);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString that = (ByteString) other;
        // Size is checked first so a longer value cannot match on a prefix. Example: "ab" against
        // "abc" fails on size even though their first 2 bytes agree.
        return that.size() == data.length && that.rangeEquals(0, 0, data.length, data);
    }

    /** The same 31 * h + b running hash over the bytes as SegmentedByteString computes. */
    @Override
    public int hashCode() {
        int result = hash;
        // Contents whose hash really is 0 are recomputed on every call, because 0 also marks the
        // hash as not yet computed.
        if (result != 0) {
            return result;
        }
        result = Arrays.hashCode(data);
        hash = result;
        return result;
    }

    /** "[size=0]" when empty, otherwise "[hex=...]" with at most 64 bytes shown. */
    @Override
    public String toString() {
        if (data.length == 0) {
            return "[size=0]";
        }
        // Example: 100 bytes print as [size=100 hex=...] with the first 64 bytes as 128 hex digits
        // and then an ellipsis.
        if (data.length <= 64) {
            return "[hex=" + hex() + "]";
        }
        return "[size=" + data.length + " hex=" + new ByteString(Arrays.copyOf(data, 64)).hex() + "…]";
    }
}
