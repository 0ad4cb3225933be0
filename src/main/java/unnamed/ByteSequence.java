/*
 * Immutable byte wrapper compared by content. The constructor copies its input and no method hands
 * the array out, so equals and hashCode stay stable and the object can serve as a map key.
 */
package unnamed;

import java.util.Arrays;

/**
 * An immutable run of bytes (the program's byte string, as protocol buffers use it): size() bytes,
 * read one at a time with byteAt. Two sequences are equal when they hold the same bytes.
 */
public final class ByteSequence {
    private final byte[] bytes;

    /** Copies bytes, so later changes to the array do not show through. */
    public ByteSequence(byte[] bytes) {
        // A null array throws NullPointerException here.
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    /** Throws ArrayIndexOutOfBoundsException outside 0..size()-1. */
    public byte byteAt(int index) {
        return bytes[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteSequence && Arrays.equals(bytes, ((ByteSequence) other).bytes);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode matches Arrays.equals, so equal sequences hash alike.
        return Arrays.hashCode(bytes);
    }
}
