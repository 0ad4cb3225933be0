/*
 * Wraps a continuation so it reports a different coroutine context, while resuming the wrapped
 * continuation unchanged.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * A continuation that runs in the given context and hands its result on to the caller's
 * continuation.
 */
public final class ContextContinuation implements Continuation<Object> {
    public final Continuation<Object> continuation;
    private final CoroutineContext context;

    public ContextContinuation(Continuation continuation, CoroutineContext context) {
        this.continuation = continuation;
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // The result, whether a value or a failure, is passed through as it is. The context given
        // here changes only what getContext reports, not the thread this call runs on.
        continuation.resumeWith(result);
    }
}
