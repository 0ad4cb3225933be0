/*
 * Presents an iterator as a read-only queue: each poll returns the iterator's next element, and
 * isEmpty turns true only after poll finds the iterator exhausted or clear is called.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorQueueDisposable extends ReadOnlyQueue {

    public final Observer source;

    public final Iterator iterator;

    public volatile boolean disposed;

    public boolean fused;


    public boolean done;
    public boolean started;

    public IteratorQueueDisposable(Observer downstream, Iterator iterator) {
        this.source = downstream;
        this.iterator = iterator;
    }

    @Override
    public final void dispose() {
        disposed = true;
    }

    @Override
    public final int requestFusion(int mode) {
        // Any mode is accepted, and the answer is always 1.
        fused = true;
        return 1;
    }

    @Override
    public final Object poll() {
        if (done)
            return null;
        // The first poll calls next() without hasNext(), so it relies on at least one element;
        // later polls end the queue once hasNext() is false.
        if (!this.started)
            this.started = true;
        else if (!this.iterator.hasNext()) {
            this.done = true;
            return null;
        }
        Object value = this.iterator.next();
        Preconditions2.requireNonNull(value, "The iterator returned a null value");
        return value;
    }

    @Override
    public final boolean isEmpty() {
        return done;
    }

    @Override
    public final void clear() {
        done = true;
    }
}
