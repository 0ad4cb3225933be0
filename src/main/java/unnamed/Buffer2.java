/*
 * Keeps bytes in one array with a moving read offset: data[start, start + size) holds the live
 * bytes. Writes land past that range once ensureRoom has made space, and reads and skips advance
 * start. Other buffers, ByteString and sinks exchange bytes with it through write, read and
 * snapshot. size is public and must stay in step with start. The int casts limit the buffer to
 * what one array can index.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An in-memory queue of bytes: writes append at the end, reads and skips take from the front.
 * size is the number of bytes held.
 */
public final class Buffer2 {
    /**
     * Starts empty, so the first write allocates an array of exactly the size it needs.
     */
    private byte[] data = new byte[0];
    /**
     * Index in data of the first unread byte. It goes back to 0 whenever the buffer empties, so
     * space is reused.
     */
    private int start;
    public long size;

    private void ensureRoom(int extra) {
        int end = start + (int) size;
        // Fast path: the free tail after the live bytes already fits extra.
        if (end + extra <= data.length) {
            return;
        }
        // compact first, then grow when still too small
        byte[] next = (int) size + extra <= data.length ? data : new byte[Math.max(data.length * 2, (int) size + extra)];
        // Example: with data length 8, start 5 and size 3, an extra of 4 fits in 8, so the live
        // bytes slide to index 0 of the same array. An extra of 6 instead uses a new array of
        // max(16, 9) = 16.
        System.arraycopy(data, start, next, 0, (int) size);
        data = next;
        // start must drop to 0 because the live bytes now begin at index 0 of next.
        start = 0;
    }

    public final Buffer2 write(byte[] source, int offset, int byteCount) {
        ensureRoom(byteCount);
        System.arraycopy(source, offset, data, start + (int) size, byteCount);
        size += byteCount;
        return this;
    }

    public final Buffer2 write(byte[] source) {
        return write(source, 0, source.length);
    }

    public final Buffer2 writeByte(int b) {
        ensureRoom(1);
        data[start + (int) size] = (byte) b;
        size++;
        return this;
    }

    public final Buffer2 writeUtf8(String string) {
        return write(string.getBytes(StandardCharsets.UTF_8));
    }

    /** Appends the UTF-8 bytes of string's chars from beginIndex to endIndex (exclusive). */
    public final Buffer2 writeString(String string, int beginIndex, int endIndex) {
        return writeUtf8(string.substring(beginIndex, endIndex));
    }

    /** Appends one Unicode code point as UTF-8 (1 to 4 bytes). Example: 0xE9 gives C3 A9. */
    public final Buffer2 writeCodePoint(int codePoint) {
        return write(new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8));
    }

    /** True when no byte is left to read. */
    public final boolean exhausted() {
        return size == 0;
    }

    /** Moves every byte of source to the end of this buffer, leaving source empty. */
    public final Buffer2 writeBuffer(Buffer2 source) {
        // Reads source's live range straight from its array rather than through readByteArray, so
        // no intermediate array is made.
        write(source.data, source.start, (int) source.size);
        source.clear();
        return this;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    public final void write(Buffer2 source, long byteCount) throws EOFException {
        // Goes through a copied array, so a byteCount beyond source's size throws EOFException
        // before anything is written here.
        write(source.readByteArray(byteCount));
    }

    /** Moves up to byteCount bytes into sink; returns how many, or -1 when this buffer is empty. */
    public final long read(Buffer2 sink, long byteCount) throws EOFException {
        if (size == 0) {
            return -1;
        }
        // Example: with 10 bytes held and byteCount 4096, it moves 10 and returns 10; the next
        // call returns -1.
        long count = Math.min(byteCount, size);
        sink.write(this, count);
        return count;
    }

    public final byte readByte() throws EOFException {
        if (size == 0) {
            throw new EOFException();
        }
        byte b = data[start];
        start++;
        size--;
        return b;
    }

    public final byte[] readByteArray(long byteCount) throws EOFException {
        if (byteCount > size) {
            throw new EOFException();
        }
        // The copy must come before skip, which moves start past these bytes.
        byte[] out = Arrays.copyOfRange(data, start, start + (int) byteCount);
        skip(byteCount);
        return out;
    }

    public final byte[] readByteArray() throws EOFException {
        return readByteArray(size);
    }

    public final String readUtf8() throws EOFException {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    /** Drops byteCount bytes from the front; fewer held is an EOFException. */
    public final void skip(long byteCount) throws EOFException {
        if (byteCount > size) {
            throw new EOFException();
        }
        start += (int) byteCount;
        size -= byteCount;
        // Rewinding start on empty lets the next write begin at index 0 without compacting.
        if (size == 0) {
            start = 0;
        }
    }

    public final void clear() {
        // Only the indexes reset. The backing array is kept for reuse and its old bytes are not
        // zeroed.
        start = 0;
        size = 0;
    }

    /** All bytes held, as a ByteString; the buffer keeps them. */
    public final ByteString snapshot() {
        return snapshot((int) size);
    }

    /** The first byteCount bytes held, as a ByteString; the buffer keeps them. */
    public final ByteString snapshot(int byteCount) {
        // Copies the range, so later writes or reads on this buffer do not alter the ByteString.
        return new ByteString(Arrays.copyOfRange(data, start, start + byteCount));
    }
}
