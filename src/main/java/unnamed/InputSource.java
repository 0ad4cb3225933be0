/*
 * Reads bytes from one of two sources, set by the constructor used. The first reads an InputStream
 * into a Buffer2. The second passes read and close through to another InputSource. Exactly one of
 * in and inner is non-null, and every method branches on inner.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A source of bytes: reads from an InputStream, or passes the reads on to another InputSource.
 * Both report the timeout they were given.
 */
public final class InputSource implements Closeable {
    public final InputStream in;
    public final InputSource inner;
    public final IoTimeout timeout;

    public InputSource(InputStream in, IoTimeout timeout) {
        this.in = in;
        this.inner = null;
        this.timeout = timeout;
    }

    public InputSource(IoTimeout timeout, InputSource inner) {
        this.in = null;
        this.inner = inner;
        this.timeout = timeout;
    }

    /**
     * Reads up to byteCount bytes onto the end of sink; returns how many were read, or -1 at the
     * end of the stream.
     */
    public long read(Buffer2 sink, long byteCount) throws IOException {
        if (inner != null) {
            return inner.read(sink, byteCount);
        }
        // Reads at most 8192 bytes per call, whatever byteCount asks. For example, byteCount 20000
        // reads up to 8192 and the caller must loop. The min is taken before the int cast, so a
        // large long cannot overflow it.
        byte[] bytes = new byte[(int) Math.min(byteCount, 8192)];
        // A single read may return fewer bytes than requested. Only the bytes actually read are
        // written to sink.
        int read = in.read(bytes, 0, bytes.length);
        if (read == -1) {
            // End of stream passes on as -1, and nothing is written to sink.
            return -1;
        }
        sink.write(bytes, 0, read);
        return read;
    }

    @Override
    public void close() throws IOException {
        // Close goes to whichever source is set. A wrapper closes the chain, never a stream of its
        // own.
        if (inner != null) {
            inner.close();
        } else {
            in.close();
        }
    }

    public IoTimeout timeout() {
        return timeout;
    }
}
