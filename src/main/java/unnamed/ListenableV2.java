/*
 * Pairs a mode with a continuation and a completed flag, which other code sets.
 */
package unnamed;

/**
 * A cancellable wrapper around a continuation (see MiscUtils.wrapValue). mode 1 is a one-off
 * wrapper; mode 2 is one a ReusableContinuation keeps for its next suspension.
 */
public final class ListenableV2 {
    public final int mode;
    public final Continuation2 delegate;
    /** Set once the wrapped computation has been resumed; a completed wrapper is not reused. */
    public boolean completed;

    public ListenableV2(int mode, Continuation2 delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    /** True while the wrapper can still be handed out again. */
    public boolean isValid() {
        // This is simply the inverse of completed, so a wrapper turns invalid when that flag is
        // set.
        return !completed;
    }
}
