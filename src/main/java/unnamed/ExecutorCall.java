/*
 * Decorates a Call. enqueue wraps the caller's callback so both outcomes are posted to
 * callbackExecutor, and cancel and isCanceled go straight to the delegate.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A Call whose callback runs on callbackExecutor instead of the thread the delegate answers on. */
public final class ExecutorCall<T> implements Call<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(Callback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response2<T> response) {
                // The callback receives ExecutorCall.this rather than the delegate's call, so a
                // cancel through the passed call still goes through this wrapper.
                callbackExecutor.execute(() -> callback.onResponse(ExecutorCall.this, response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callbackExecutor.execute(() -> callback.onFailure(ExecutorCall.this, t));
            }
        });
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
