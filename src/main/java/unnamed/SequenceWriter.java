/*
 * Single-method strategy for encoding a value into a ByteSequence2; each implementation defines
 * its own encoding.
 */
package unnamed;

/**
 * Writes a value into a byte sequence at a position; the result is the number of bytes it took
 * in the value's own encoding (0 for a value with no bytes).
 */
public interface SequenceWriter {
    int encodeResource(ByteSequence2 sequence, int byteCount, Object value, int offset);
}
