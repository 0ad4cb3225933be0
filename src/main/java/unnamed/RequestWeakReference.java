/*
 * Keeps the request's action strongly reachable beside a weak reference to its target, so the
 * action survives the target's collection.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a request's target that remembers the request's action, so that
 * ReferenceCleanupThread can hand the action on once the target is collected.
 */
public final class RequestWeakReference extends WeakReference {
    public final Object action;

    public RequestWeakReference(Object action, Object referent, ReferenceQueue queue) {
        // Registering with queue lets the cleared reference be polled later.
        super(referent, queue);
        this.action = action;
    }
}
