/*
 * A coroutine context that holds no elements, used through the single INSTANCE. Lookups find
 * nothing, folding returns the initial value untouched, removing a key changes nothing, and adding
 * another context yields that context, so this value is the identity for plus.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override  // unnamed.CoroutineContext
    public final Object fold(Object initial, Continuation operation) {
        return initial;
    }

    @Override  // unnamed.CoroutineContext
    public final ContextElement get(CoroutineKey key) {
        return null;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override  // unnamed.CoroutineContext
    public final CoroutineContext minusKey(CoroutineKey key) {
        return this;
    }

    @Override  // unnamed.CoroutineContext
    public final CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
