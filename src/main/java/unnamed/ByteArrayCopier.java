/*
 * Contract only: implementations decide how the copying is done. dest is typed Object, so the kind
 * of array it accepts is up to the implementation.
 */
package unnamed;

/**
 * Copies bytes into arrays: copyBytes returns a new array of length bytes from original at from;
 * writeBytesTo copies byteCount bytes of a sequence into the array dest at offset and returns the
 * offset after them.
 */
public interface ByteArrayCopier {
    byte[] copyBytes(byte[] original, int from, int length);

    int writeBytesTo(ByteSequence2 bytes, int byteCount, Object dest, int offset);
}
