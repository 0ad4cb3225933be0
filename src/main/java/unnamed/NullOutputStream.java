/*
 * An OutputStream that drops every byte written to it. In mode 0 the array writes still check
 * their arguments and toString names the stream; other modes skip the checks and use the default
 * toString.
 */
package unnamed;

import java.io.OutputStream;
import java.util.Objects;

public final class NullOutputStream extends OutputStream {

    public NullOutputStream(int mode) {
        this.mode = mode;
    }

    public final int mode;

    @Override
    public void write(int b) {
        // Every mode only discards the byte, so write(int) never throws.
        switch (this.mode) {
            default:
                discardByte(b);
        }
    }

    /**
     * Empty body, so the byte is simply dropped.
     */
    private final void discardByte(int b) {

    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                return "ByteStreams.nullOutputStream()";
            default:
                // Other modes fall back to Object's class-name-and-hash form.
                return super.toString();
        }
    }

    @Override
    public void write(byte[] b) {
        switch (this.mode) {
            case 0: {
                // Even though nothing is written, a null array throws NullPointerException in mode
                // 0.
                Objects.requireNonNull(b);
                break;
            }
            // Other modes accept any array, null included, without a check.
            default:
        }

    }

    private final void discardBytes(byte[] b) {

    }

    @Override
    public void write(byte[] b, int off, int len) {
        switch (this.mode) {
            // Mode 0 hands start, end and length to Preconditions.checkPositionIndexes. For example, off 2 and len 3 on an array
            // of 6 give 2, 5, 6.
            case 0: {
                final byte b2[] = b;
                Objects.requireNonNull(b);
                // off + len is computed in int, so a very large len can wrap to a negative end
                // before the check sees it.
                Preconditions.checkPositionIndexes(off, off + len, b2.length);
                break;
            }
            // Other modes skip the null and range checks entirely.
            default:
        }
    }

    private final void discardInt(int len) {

    }

    private final void discardRange(byte[] b2, int off, int len) {

    }
}
