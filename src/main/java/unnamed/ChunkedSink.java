/*
 * Sink that frames each write as an HTTP/1.1 chunk over the owning stream's buffered sink: a hex
 * size line, the payload, then CRLF. Closing writes the terminating zero-size chunk. It then swaps
 * the timeout's delegate for my2.d, calls a() and b() on the old delegate, and sets the stream
 * state to 3.
 */
package unnamed;

public final class ChunkedSink implements fm2 {
    public final Http1Stream sink;
    public final zr0 timeout;
    public boolean closed;

    public ChunkedSink(Http1Stream sink) {
        this.sink = sink;
        this.timeout =
                new zr0(((BufferSink)this.sink.bufferSink).a());
    }

    @Override
    public my2 a() {
        return this.timeout;
    }

    @Override
    public void q(rl source, long byteCount) {
        if (this.closed) {
            Errors.illegalState("closed");
        } else if (byteCount == 0L) {
        } else {
            BufferSink bufferSink = (BufferSink) this.sink.bufferSink;
            // The size line is lowercase hex without padding; for example, 300 bytes produce
            // "12c".
            bufferSink.writeUtf8(Long.toHexString(byteCount));
            bufferSink.writeUtf8("\r\n");
            bufferSink.q(source, byteCount);
            bufferSink.writeUtf8("\r\n");
        }
    }

    @Override
    public synchronized void flush() {
        if (!this.closed) {
            ((BufferSink)this.sink.bufferSink).flush();
        }
    }

    @Override
    public synchronized void close() {
        if (!this.closed) {
            this.closed = true;
            ((BufferSink)this.sink.bufferSink).writeUtf8("0\r\n\r\n");
            // detach the timeout from the underlying sink
            zr0 timeout = this.timeout;
            my2 delegate = timeout.e;
            timeout.e = my2.d;
            delegate.a();
            delegate.b();
            this.sink.state = 3;
        }
    }
}
