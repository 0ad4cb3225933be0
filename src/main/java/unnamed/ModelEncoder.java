/*
 * Defines a single call that copies bytes from a ByteSequence2 into a destination object and
 * throws IOException when the write fails.
 */
package unnamed;

import java.io.IOException;

/**
 * One step of reading from a byte sequence into a destination that may fail with an
 * IOException (an OutputStream, say): moves up to length bytes and returns a step-specific value.
 */
public interface ModelEncoder {
    int writeTo(ByteSequence2 source, int length, Object dest, int value) throws IOException;
}
