/*
 * A sink that either writes to an OutputStream or forwards to another StreamSink, chosen by kind
 * at construction; write, flush and close each branch on kind in the same way.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A sink in one of two kinds: 1 writes the bytes to an OutputStream; 0 passes them on to another
 * StreamSink. Both report the timeout they were given.
 */
public final class StreamSink implements ByteSink {
    public final int kind;
    public final OutputStream out;
    public final StreamSink inner;
    public final IoTimeout timeout;

    /** Kind 1: writes to out. */
    public StreamSink(OutputStream out, int kind, IoTimeout timeout) {
        this.kind = kind;
        this.out = out;
        this.inner = null;
        this.timeout = timeout;
    }

    /** Kind 0: passes everything on to inner. */
    public StreamSink(IoTimeout timeout, int kind, StreamSink inner) {
        this.kind = kind;
        this.out = null;
        this.inner = inner;
        this.timeout = timeout;
    }

    @Override
    public void write(Buffer2 source, long byteCount) throws IOException {
        // Only kind 0 forwards, and every other kind uses out, so the kind passed must match the
        // constructor that set the matching field.
        if (kind == 0) {
            inner.write(source, byteCount);
        } else {
            // Takes byteCount bytes from source as an array and hands them to the stream in a
            // single write.
            out.write(source.readByteArray(byteCount));
        }
    }

    @Override
    public void flush() throws IOException {
        if (kind == 0) {
            inner.flush();
        } else {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        if (kind == 0) {
            inner.close();
        } else {
            out.close();
        }
    }

    @Override
    public IoTimeout timeout() {
        // The timeout is only reported; none of these methods enforces it.
        return timeout;
    }
}
