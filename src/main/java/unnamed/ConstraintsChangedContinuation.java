/*
 * Suspend-style lambda of arity 2 that logs a debug line naming the WorkSpec whose constraints
 * changed, then finishes with the unit value. invoke builds a fresh instance through create and
 * runs it at once.
 */
package unnamed;

public final class ConstraintsChangedContinuation extends LambdaBase implements Continuation {
    public final WorkSpec controller;

    public ConstraintsChangedContinuation(WorkSpec controller, Continuation2 continuation) {
        // Arity 2 matches invoke's two arguments: the scope and the continuation.
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is not stored. Only the continuation and the captured controller reach the new
        // instance.
        return ((ConstraintsChangedContinuation) create(
                (Continuation2) continuation, (TaskScope) scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation2 create(Continuation2 continuation, Object value) {
        return new ConstraintsChangedContinuation(controller, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed result is checked before any work is done.
        FontRequestCallback.throwOnFailure(result);
        String TAG = ConstraintsLog.TAG;
        Logger5.get().debug(TAG, "Constraints changed for " + controller);
        return UnitValue.INSTANCE;
    }
}
