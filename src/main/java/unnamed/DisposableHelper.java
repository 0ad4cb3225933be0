/*
 * Atomic one-way lifecycle for a Disposable slot: empty (null), then set, then DISPOSED for good.
 * setOnce fills the slot, dispose seals it, and validate guards onSubscribe arguments; protocol
 * errors go to SearchHelpers.reportUndeliverableError instead of being thrown.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers for a Disposable kept in an AtomicReference. DISPOSED is the marker stored once the
 * reference has been disposed; anything set after that is disposed at once.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    public static boolean isDisposed(Disposable d) {
        return d == DISPOSED;
    }

    /**
     * Stores d if the field is still empty. A field that already holds something gets d
     * disposed; a second subscription is a protocol error and is reported.
     */
    public static boolean setOnce(AtomicReference<Disposable> field, Disposable d) {
        // compareAndSet succeeds only while the slot is null, so of two racing callers only one
        // can store its disposable.
        if (!field.compareAndSet(null, d)) {
            d.dispose();
            // A slot holding DISPOSED means the owner was already cancelled, which is expected;
            // only a slot holding another live disposable is reported.
            if (field.get() != DISPOSED) {
                SearchHelpers.reportUndeliverableError(new IllegalStateException("Disposable already set!"));
            }
            return false;
        }
        return true;
    }

    /**
     * Swaps in DISPOSED and disposes what was there. Returns false when the field was disposed
     * already.
     */
    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        if (current != DISPOSED) {
            // The plain read above is a cheap fast path; getAndSet rechecks atomically, so of two
            // concurrent dispose calls exactly one sees the old value and disposes it.
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * onSubscribe check: next must not be null, and current must still be empty. A repeated
     * onSubscribe disposes next and is reported.
     */
    public static boolean validate(Disposable current, Disposable next) {
        if (next == null) {
            SearchHelpers.reportUndeliverableError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            SearchHelpers.reportUndeliverableError(new IllegalStateException("Disposable already set!"));
            return false;
        }
        return true;
    }

    @Override
    public void dispose() {
        // The marker itself holds nothing.
    }
}
