/*
 * Abstract base for a byte sequence. Subclasses report its size and depth, advance past bytes, cut
 * a substring, and copy bytes into an array, a ByteBuffer or an OutputStream. By default release
 * and close do nothing and rejectWrite refuses writes.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public abstract class ByteSequence2 implements Closeable {
    
    public void release() {
    }
    
    /**
     * This is a type test against RopeSequence, not an overridable method.
     */
    public boolean isRope() {
        return this instanceof RopeSequence;
    }
    
    @Override
    public void close() {
    }
    
    public abstract int size();
    
    public abstract int getDepth();
    
    public void rejectWrite() {
        throw new UnsupportedOperationException();
    }
    
    public abstract void advance(int offset);
    
    public abstract ByteSequence2 substring(int length);
    
    public abstract void copyToArray(byte[] dst, int offset, int length);
    
    public abstract void copyToBuffer(ByteBuffer out);

    public abstract void writeTo(OutputStream out, int remaining) throws IOException;
    
    /**
     * Throws IndexOutOfBoundsException when fewer than length bytes remain; a length equal to
     * size() passes.
     */
    public final void checkLength(int length) {
        if (size() < length) {
            throw new IndexOutOfBoundsException();
        }
    }
}
