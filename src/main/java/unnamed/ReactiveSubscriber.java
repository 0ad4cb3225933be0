/*
 * The object holds its own subscription: its AtomicReference value is the upstream Disposable
 * until it is swapped for DISPOSED. Every callback checks for DISPOSED before it acts.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The end of a stream: hands each item to a consumer. Holds the upstream subscription; dispose
 * cancels it. An error, having no handler here, is reported as undeliverable and ends the
 * subscription.
 */
public final class ReactiveSubscriber extends AtomicReference<Disposable> implements Observer, Disposable {

    public final ValueConsumer2 onNext;

    public ReactiveSubscriber(ValueConsumer2 onNext) {
        this.onNext = onNext;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(Object t) {
        // Items after dispose, an error or completion are dropped.
        if (isDisposed()) {
            return;
        }
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            // Fatal throwables are rethrown before any cleanup; any other throwable cancels
            // upstream and then goes through onError.
            ReactiveErrors.reportError(e);
            get().dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (isDisposed()) {
            SearchHelpers.reportUndeliverableError(e);
            return;
        }
        // Marks the subscriber terminated, so a second error takes the undeliverable path above.
        lazySet(DisposableHelper.DISPOSED);
        SearchHelpers.reportUndeliverableError(new ControlledException("The subscriber has no error handler", e));
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Completion only marks it terminated; nothing is reported.
            lazySet(DisposableHelper.DISPOSED);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
