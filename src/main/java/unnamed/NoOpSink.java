/*
 * Sink that throws data away: write skips j bytes of the buffer so they count as consumed, timeout
 * is IoTimeout.NONE, and flush and close do nothing.
 */
package unnamed;

import java.io.IOException;

public final class NoOpSink implements ByteSink {
    @Override
    public final IoTimeout timeout() {
        return IoTimeout.NONE;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void write(Buffer2 buffer, long j) throws IOException {
        buffer.getClass();
        buffer.skip(j);
    }
}
