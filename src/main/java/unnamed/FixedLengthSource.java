/*
 * Reads a response body of known length from the underlying source, counting bytesRemaining down
 * on each read. responseBodyComplete is called once the count reaches zero, when the stream ends
 * early, or when close cannot drain the rest. An early end or a failed drain also bars the
 * connection from new exchanges. read and close share the closed flag and the count.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class FixedLengthSource extends ForwardingSource
{
    public final HttpCodec connection;
    /**
     * Bytes still owed by the body; zero means the body is complete.
     */
    public long bytesRemaining;
    
    public FixedLengthSource(final HttpCodec connection, final long bytesRemaining) {
        super(connection);
        this.connection = connection;
        this.bytesRemaining = bytesRemaining;
        // An empty body is complete at once, so the first read returns -1.
        if (bytesRemaining == 0L) {
            this.responseBodyComplete();
        }
    }
    
    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Leftover bytes must be drained; if discard returns false or throws, the connection is
        // barred from new exchanges.
        if (this.bytesRemaining != 0L) {
            final byte[] emptyBytes = Util.EMPTY_BYTE_ARRAY;
            TimeUnit.MILLISECONDS.getClass();
            boolean discarded = false;
            try {
                // lets the IOException handler compile whatever discard declares
                if (false) {
                    throw (IOException)null;
                }
                discarded = Util.discard(this, 100);
            }
            catch (IOException ex) {}
            if (!discarded) {
                ((HttpConnection)this.connection.realConnection).noNewExchanges();
                this.responseBodyComplete();
            }
        }
        this.closed = true;
    }
    
    @Override
    public final long read(final Buffer2 sink, final long byteCount) {
        try {
            sink.getClass();
            if (byteCount >= 0L) {
                if (!this.closed) {
                    final long bytesRemaining = this.bytesRemaining;
                    if (bytesRemaining == 0L) {
                        return -1L;
                    }
                    // Never reads past the body: with 10 bytes left and byteCount 8192, at most 10
                    // are requested.
                    final long read = super.read(sink, Math.min(bytesRemaining, byteCount));
                    // The source ended before the declared length, which is reported as a protocol
                    // error.
                    if (read == -1L) {
                        ((HttpConnection)this.connection.realConnection).noNewExchanges();
                        final ProtocolException ex = new ProtocolException("unexpected end of stream");
                        this.responseBodyComplete();
                        throw ex;
                    }
                    if ((this.bytesRemaining -= read) == 0L) {
                        this.responseBodyComplete();
                    }
                    return read;
                }
                Logger3.throwIllegalState("closed");
                return 0L;
            }
            Logger3.throwIllegalArgument(ColorPrefsHelper.concat("byteCount < 0: ", byteCount));
            return 0L;
        }
        catch (Throwable t) {
            // Checked exceptions from super.read pass through unchanged, because the rethrow hides
            // them from the compiler.
            throw rethrowUnchecked(t);
        }
    }
    
    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T)thrown;
    }
}
