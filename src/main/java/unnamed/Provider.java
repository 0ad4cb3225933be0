/*
 * A single volatile flag that the pool sets and clears and that the pooled object's own code tests
 * through check.
 */
package unnamed;

/**
 * Tells whether a pooled object is in use: the pool marks it recycled when it goes back and
 * live when it is handed out, and check() fails on any use of a recycled object.
 */
public final class Provider {
    /**
     * volatile, so a release on one thread is seen by a check on another.
     */
    private volatile boolean recycled;

    /** Throws when the object this verifier belongs to has gone back to its pool. */
    public void check() {
        if (recycled) {
            throw new IllegalStateException("Already released");
        }
    }

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
