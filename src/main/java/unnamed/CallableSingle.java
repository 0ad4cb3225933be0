/*
 * Runs a wrapped Callable once per subscriber and reports the outcome to a ResultObserver. A
 * non-null result is reported as success, null as completion, and a thrown error as failure. The
 * same Callable can also be invoked directly through call().
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle extends om1 implements Callable<Object> {
    public final Callable<? extends Object> callable;

    public CallableSingle(Callable<? extends Object> callable2) {
        this.callable = callable2;
    }

    @Override
    public final void c(ResultObserver maybeObserver) {
        // The guard is handed to the observer before the call so the observer can cancel. Each
        // later step checks isCancelled() and stops delivering once it is set.
        CancelGuard deferredScalarDisposable = new CancelGuard(cv0.b);
        maybeObserver.onSubscribe(deferredScalarDisposable);
        if (!deferredScalarDisposable.isCancelled()) {
            Object call;
            try {
                call = this.callable.call();
            } catch (Throwable th) {
                // After ReactiveErrors.i, an error raised after cancellation goes to
                // reportUndeliverableError instead of the observer, so it is still reported
                // somewhere.
                ReactiveErrors.i(th);
                if (!deferredScalarDisposable.isCancelled()) {
                    maybeObserver.onError(th);
                } else {
                    SearchHelpers.reportUndeliverableError(th);
                }
                return;
            }
            if (!deferredScalarDisposable.isCancelled()) {
                if (call == null) {
                    maybeObserver.onComplete();
                } else {
                    maybeObserver.onSuccess(call);
                }
            }
        }
    }

    @Override
    public final Object call() throws Exception {
        return this.callable.call();
    }
}
