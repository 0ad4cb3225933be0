/*
 * Adapts a BufferedByteSource to the InputStream API by kind. Kind 0 reads straight from a
 * Buffer2, and any other kind reads from a w72 through its buffer m. Each method switches on kind
 * and casts source to the matching type, so a source of the wrong type for its kind throws
 * ClassCastException. The w72 paths check flag n first and call StateErrors.fail with "closed"
 * when it is set.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferInputStream extends InputStream {

    public final int kind;
    public final BufferedByteSource source;

    private void noop() {}

    // kind 0 wraps a plain buffer, any other kind a source that refills its buffer on demand
    public BufferInputStream(BufferedByteSource source, int kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    @Override
    public int available() {
        // Buffer sizes are long, so the count is clamped to int range: a size of 3000000000
        // reports 2147483647.
        int kind = this.kind;
        BufferedByteSource source = this.source;
        switch (kind) {
            case 0 -> {
                Buffer2 buffer2 = (Buffer2) source;
                return (int) Math.min(buffer2.size, 2147483647L);
            }
            default -> {
                w72 bufferedSource = (w72) source;
                if (bufferedSource.n) {
                    StateErrors.fail("closed");
                    return 0;
                }
                return (int) Math.min(bufferedSource.m.size, 2147483647L);
            }
        }
    }

    @Override
    public void close() throws IOException {
        switch (kind) {
            case 0 -> {
            }
            // Kind 0 has nothing to release; other kinds pass close on to the w72.
            default -> ((w72) source).close();
        }
    }

    @Override
    public int read() {
        int kind = this.kind;
        BufferedByteSource source = this.source;
        switch (kind) {
            case 0 -> {
                Buffer2 buffer2 = (Buffer2) source;
                // The mask maps a signed byte to 0..255, so a byte of -1 comes back as 255 and is
                // never confused with the end-of-stream -1.
                return buffer2.size > 0 ? buffer2.readByte() & 0xff : -1;
            }
            default -> {
                w72 bufferedSource = (w72) source;
                Buffer2 buffer2 = bufferedSource.m;
                if (bufferedSource.n) {
                    StateErrors.fail("closed");
                    return 0;
                }
                // l.z is called with m and 8192 only when m is empty; a -1 from it ends the
                // stream, and otherwise one byte is taken from m.
                return (buffer2.size == 0 && bufferedSource.l.z(buffer2, 8192L) == -1) ? -1 : buffer2.readByte() & 0xff;
            }
        }
    }

    @Override
    public String toString() {
        int kind = this.kind;
        BufferedByteSource source = this.source;
        switch (kind) {
            case 0 -> {
                Buffer2 buffer2 = (Buffer2) source;
                // Both branches append ".inputStream()" to the wrapped object's own text.
                return buffer2 + ".inputStream()";
            }
            default -> {
                w72 bufferedSource = (w72) source;
                return bufferedSource + ".inputStream()";
            }
        }
    }

    @Override
    public int read(byte[] bytes, int off, int len) {
        int kind = this.kind;
        BufferedByteSource source = this.source;
        // Touching the array first makes a null array throw NullPointerException before any bytes
        // are consumed.
        bytes.getClass();
        switch (kind) {
            case 0 -> {
                Buffer2 buffer2 = (Buffer2) source;
                return buffer2.read(bytes, off, len);
            }
            default -> {
                w72 bufferedSource = (w72) source;
                Buffer2 buffer2 = bufferedSource.m;
                if (bufferedSource.n) {
                    StateErrors.fail("closed");
                    return 0;
                }
                // Bounds are checked before any refill, so a bad offset or length fails before l.z
                // is ever called.
                SearchHelpers.checkOffsetAndCount(bytes.length, off, len);
                return (buffer2.size == 0 && bufferedSource.l.z(buffer2, 8192L) == -1) ? -1 : buffer2.read(bytes, off, len);
            }
        }
    }
}
