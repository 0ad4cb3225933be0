/*
 * Continuation frame for a suspended call: on resume it stores the result, sets the sign bit of
 * label, and re-enters CoroutineIntrinsics.invoke with itself as the continuation.
 */
package unnamed;

/**
 * Continuation holding the state of a suspended call.
 */
public final class SuspendingContinuation extends Request2 {
    public int label;


    public SuspendingContinuation(Continuation2 continuation) {
        super(continuation);
    }

    public Function1 context;
    public Object result;

    @Override public Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return CoroutineIntrinsics.invoke(null, null, this);
    }
}
