/*
 * Wraps a BufferedStream and hands every call to it, recording any IOException from read or skip
 * in lastException before rethrowing it. Instances are reused through the static pool: recycle
 * clears both fields and offers the object to the deque under its lock. A recycled instance must
 * therefore be given a new delegate before use, since every other call goes through the delegate.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Wraps a stream and remembers the last IOException it threw; released instances go back to the pool.
 */
public final class PooledInputStream extends InputStream {
    /**
     * Starts empty; each access in recycle is synchronized on the deque itself.
     */
    public static final ArrayDeque<PooledInputStream> pool = new ArrayDeque<>(0);
    public BufferedStream delegate;
    public IOException lastException;

    @Override
    public final int available() {
        return this.delegate.available();
    }

    public final void recycle() {
        this.lastException = null;
        this.delegate = null;
        ArrayDeque<PooledInputStream> arrayDeque = pool;
        synchronized (arrayDeque) {
            arrayDeque.offer(this);
        }
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void mark(int i) {
        this.delegate.mark(i);
    }

    @Override
    public final boolean markSupported() {
        // getClass only forces a null check on delegate; mark support is reported as true without
        // asking the delegate.
        this.delegate.getClass();
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.delegate.read();
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() {
        this.delegate.reset();
    }

    @Override
    public final long skip(long j) throws IOException {
        try {
            return this.delegate.skip(j);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr) throws IOException {
        try {
            return this.delegate.read(bArr);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        try {
            return this.delegate.read(bArr, i, i2);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }
}
