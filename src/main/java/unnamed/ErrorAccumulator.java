/*
 * Collects errors without locks in a shared AtomicReference: addError merges each new error with
 * the current one, and terminate swaps in the TERMINATED marker so that later adds fail and the
 * caller takes the gathered error.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ErrorAccumulator {
    public static final TerminatedMarker TERMINATED = new TerminatedMarker("No further exceptions", 0);

    /**
     * Returns false once terminated. Otherwise it retries compare-and-set, rebuilding the merged
     * error whenever another thread changed the reference. A first error is stored as is; a second
     * becomes CompositeException(first, second).
     */
    public static boolean addError(AtomicReference atomicReference, Throwable th) {
        while (true) {
            Throwable th2 = (Throwable) atomicReference.get();
            if (th2 == TERMINATED) {
                return false;
            }
            Throwable th3 = th2 == null ? th : new CompositeException(th2, th);
            do {
                if (atomicReference.compareAndSet(th2, th3)) {
                    return true;
                }
            } while (atomicReference.get() == th2);
        }
    }

    /**
     * Returns what was gathered (null if nothing) and leaves the marker in place; if the reference
     * is already terminated, the marker itself is returned.
     */
    public static Throwable terminate(AtomicReference atomicReference) {
        Throwable th = (Throwable) atomicReference.get();
        TerminatedMarker terminated = TERMINATED;
        if (th != terminated) {
            return (Throwable) atomicReference.getAndSet(terminated);
        }
        return th;
    }

    public static RuntimeException toRuntimeException(Throwable th) {
        // Errors are rethrown, not wrapped; runtime exceptions are returned as they are; checked
        // throwables are wrapped in a new RuntimeException.
        if (th instanceof Error) {
            throw ((Error) th);
        } else if (th instanceof RuntimeException) {
            return (RuntimeException) th;
        } else {
            return new RuntimeException(th);
        }
    }
}
