/*
 * Holds one fixed value: each subscriber gets a no-op disposable and then that value at once, and
 * call() returns the same value synchronously.
 */
package unnamed;

public final class ConstantMaybe extends om1 implements CallableTask {
    public final Object value;

    public ConstantMaybe(Object obj) {
        this.value = obj;
    }

    @Override
    public final void c(ResultObserver resultObserver) {
        resultObserver.onSubscribe(NoopQueueDisposable.INSTANCE);
        resultObserver.onSuccess(this.value);
    }

    @Override
    public final Object call() {
        return this.value;
    }
}
