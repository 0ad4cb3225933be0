/*
 * Pairs a Buffer2 with a byte limit; it only stores the two and checks nothing itself.
 */
package unnamed;

/**
 * A Buffer2 with the number of bytes it is meant to hold at most before it is flushed, e.g. a
 * stream's write buffer.
 */
public final class LimitedBuffer {
    public final Buffer2 buffer;
    public final int limit;

    public LimitedBuffer(Buffer2 buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
    }
}
