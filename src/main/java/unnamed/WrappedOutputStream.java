/*
 * An OutputStream whose behaviour is chosen by kind. Kind 0 writes to a DataBuffer, 1 appends to a
 * ByteAccumulator, and 2 delegates to a wrapped OutputStream. Kind 3, and any other kind in the
 * write methods, feeds a BufferedDataSink that buffers and then emits, logging an error once the
 * sink is closed. close() and flush() do nothing for kind 0, delegate for kinds 2 and 3, and use
 * the base class for any other kind.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class WrappedOutputStream extends OutputStream {
    public final int kind;
    /**
     * Not final, so it can be set after the no-argument constructor leaves it null.
     */
    public Object target;

    public WrappedOutputStream(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public WrappedOutputStream() {
        // Kind 2 with a null target, so target must be set before any call that delegates to it.
        this.kind = 2;
    }

    private final void releaseResources() {
    }

    private final void resetState() {
    }

    @Override
    public void close() throws IOException {
        switch (this.kind) {
            // Kind 0 ignores close, and kind 2 closes the wrapped stream.
            case 0:
                break;
            case 2:
                ((OutputStream) this.target).close();
                break;
            case 3:
                ((BufferedDataSink) this.target).close();
                break;
            default:
                super.close();
                break;
        }
    }

    @Override
    public void flush() throws IOException {
        switch (this.kind) {
            case 0:
                break;
            case 2:
                ((OutputStream) this.target).flush();
                break;
            case 3:
                BufferedDataSink sink = (BufferedDataSink) this.target;
                // Flushing a closed sink does nothing, whereas writing to one logs an error.
                if (!sink.closed) {
                    sink.flush();
                }
                break;
            default:
                super.flush();
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 3 describe themselves as their target followed by ".outputStream()".
                return ((DataBuffer) this.target) + ".outputStream()";
            case 3:
                return ((BufferedDataSink) this.target) + ".outputStream()";
            default:
                return super.toString();
        }
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        switch (this.kind) {
            case 0:
                ((DataBuffer) this.target).write(bytes, offset, length);
                break;
            case 1:
                ((ByteAccumulator) this.target).append(bytes, offset, length);
                break;
            case 2:
                ((OutputStream) this.target).write(bytes, offset, length);
                break;
            default:
                // Reached by kind 3 and by any kind above 3.
                BufferedDataSink sink = (BufferedDataSink) this.target;
                if (!sink.closed) {
                    sink.buffer.write(bytes, offset, length);
                    // Each write is pushed out through emitBuffered right after it is buffered.
                    sink.emitBuffered();
                } else {
                    // The bytes are dropped and the error is logged; this code throws nothing for
                    // a closed sink.
                    DiagnosticLog.error("closed");
                }
                break;
        }
    }

    @Override
    public final void write(int value) throws IOException {
        switch (this.kind) {
            case 0:
                ((DataBuffer) this.target).writeByte(value);
                break;
            case 1:
                // Wrapped in a one-byte array so it goes through the append path of the
                // three-argument write.
                byte[] single = new byte[]{(byte) value};
                this.write(single, 0, 1);
                break;
            case 2:
                ((OutputStream) this.target).write(value);
                break;
            default:
                BufferedDataSink sink = (BufferedDataSink) this.target;
                if (!sink.closed) {
                    sink.buffer.writeByte((byte) value);
                    sink.emitBuffered();
                } else {
                    DiagnosticLog.error("closed");
                }
                break;
        }
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        switch (this.kind) {
            case 2:
                ((OutputStream) this.target).write(bytes);
                break;
            default:
                // The base class forwards to write(bytes, 0, bytes.length), so every kind except 2
                // goes through the three-argument switch.
                super.write(bytes);
        }
    }
}
