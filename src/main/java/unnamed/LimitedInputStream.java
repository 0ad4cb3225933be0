package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * A FilterInputStream that limits the number of bytes that can be read.
 */
public final class LimitedInputStream extends FilterInputStream {

    /**
     * The remaining number of bytes that can be read.
     */
    public int limit = Integer.MIN_VALUE;

    /**
     * Creates a new {@code LimitedInputStream}.
     *
     * @param in The input stream to read from.
     */
    public LimitedInputStream(PooledInputStream in) {
        super(in);
    }

    @Override
    public final int available() throws IOException {
        // Integer.MIN_VALUE means no mark is set and reads are not limited.
        if (limit == Integer.MIN_VALUE) {
            return in.available();
        }
        return Math.min(limit, in.available());
    }

    /**
     * Marks the current position in this input stream.
     * @param readLimit the maximum limit of bytes that can be read before the mark position becomes
     * invalid.
     * @see FilterInputStream#mark(int)
     * @see FilterInputStream#in
     */
    @Override public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        // After mark(n), at most n bytes can be read or skipped until reset. mark(0) makes the
        // next read report end of stream.
        limit = readLimit;
    }

    @Override
    public final int read() throws IOException {
        long readSize = clampToLimit(1L);
        if (readSize == -1L) {
            return -1;
        }
        int read = in.read();
        consume(1L);
        return read;
    }

    /**
     * Reposition this stream to the position at the time the mark method was last called on this input stream.
     * @throws IOException if this stream has not been marked or if the marked is no longer valid
     * (it has been invalidated).
     * @see FilterInputStream#reset()
     * @see FilterInputStream#in
     */
    @Override public final synchronized void reset() throws IOException {
        super.reset();
        // Removes the read limit along with the mark.
        limit = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long byteCount) throws IOException {
        long toSkip = clampToLimit(byteCount);
        if (toSkip == -1L) {
            // At the limit, skip reports 0 bytes rather than -1.
            return 0L;
        }
        long skipped = in.skip(toSkip);
        consume(skipped);
        return skipped;
    }

    /**
     * Returns how many of the pending bytes may be read, or -1 once the limit is used up.
     * @return bytes allowed to be read.
     */
    public final long clampToLimit(long pendingReadBytes) {
        if (limit == 0)
            return -1L; // -1L means end of stream.
        // For example, with a limit of 10 and a request of 4096, 10 is returned. After those 10
        // bytes are consumed, the limit is 0 and -1 follows.
        if (limit != Integer.MIN_VALUE && pendingReadBytes > limit)
            return limit;
        return pendingReadBytes;
    }

    /**
     * Subtract bytesRead from limit if a mark is set, treat -1L as 0 for this calculation.
     */
    public final void consume(long bytesRead) {
        // A -1 from the wrapped stream leaves the limit unchanged.
        if (limit != Integer.MIN_VALUE && bytesRead != -1L) {
            limit -= bytesRead;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int byteCount) throws IOException {
        int readSize = (int) clampToLimit(byteCount);
        if (readSize == -1) {
            return -1;
        }
        int bytesRead = in.read(buffer, offset, readSize);
        consume(bytesRead);
        return bytesRead;
    }
}
