/*
 * Buffers bytes in an array requested from a BufferPool with size 65536 and hands them to a
 * FileOutputStream in chunks. Writes fill the buffer, which is emptied into the stream whenever it
 * becomes full and on flush() or close(). An array write at least the buffer's length goes
 * straight to the stream when nothing is pending. close() closes the stream and returns the buffer
 * to the pool, so the object must not be written to afterwards.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Collects output in a pooled byte[] and writes it to the underlying
// FileOutputStream in larger chunks; the buffer goes back to the pool on close().
public final class PooledFileOutputStream extends OutputStream {
    public final FileOutputStream out;
    public final BufferPool pool;
    public byte[] buffer;
    /**
     * Count of bytes at the front of buffer not yet written. Every write path flushes as soon as
     * this reaches buffer.length, so between calls it stays below that length.
     */
    public int pendingCount;

    public PooledFileOutputStream(FileOutputStream out, BufferPool pool) {
        this.out = out;
        this.pool = pool;
        this.buffer = pool.acquire(65536, byte[].class);
    }

    @Override
    public void write(int b) throws IOException {
        buffer[pendingCount++] = (byte) b;
        if (pendingCount == buffer.length) {
            flushPending();
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // Example with a 65536-byte buffer holding 60000 bytes and a 10000-byte write: the first
        // pass copies 5536 bytes and flushes, and the second copies the last 4464 into the now
        // empty buffer.
        int consumed = 0;
        do {
            final int remaining = length - consumed;
            final int srcOffset = offset + consumed;

            // Large writes into an empty buffer go straight to the stream
            if (pendingCount == 0 && remaining >= buffer.length) {
                out.write(data, srcOffset, remaining);
                return;
            }

            final int toCopy = Math.min(remaining, buffer.length - pendingCount);
            System.arraycopy(data, srcOffset, buffer, pendingCount, toCopy);
            pendingCount += toCopy;
            consumed += toCopy;

            if (pendingCount == buffer.length) {
                flushPending();
            }
        } while (consumed < length);
    }

    @Override
    public void flush() throws IOException {
        flushPending();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            out.close();
        }
        // Clearing buffer makes a repeated close() skip release, so this stream never hands the
        // same array to the pool twice.
        if (buffer != null) {
            pool.release(buffer);
            buffer = null;
        }
    }

    private void flushPending() throws IOException {
        if (pendingCount > 0) {
            out.write(buffer, 0, pendingCount);
            pendingCount = 0;
        }
    }
}
