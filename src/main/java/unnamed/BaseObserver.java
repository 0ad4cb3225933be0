/*
 * Base for an observer that sits between an upstream subscription and a downstream observer and
 * acts as the downstream's subscription. onSubscribe stores the upstream and hands this object
 * downstream. From then on, request and cancel pass straight up, and completion and error pass
 * down at most once, guarded by the done flag. When upstream offers a QueueSubscription, clear,
 * isEmpty and fusion go to that queue.
 */
package unnamed;

public abstract class BaseObserver implements Observer, QueueSubscription {
    public final Observer downstream;
    public boolean done;
    public QueueSubscription queue;
    public int sourceMode;
    public Subscription upstream;

    public BaseObserver(Observer downstream) {
        this.downstream = downstream;
    }

    /**
     * Reports the throwable, cancels upstream, then sends the error downstream through onError, so
     * the done guard still applies.
     */
    public final void fail(Throwable e) {
        ReactiveErrors.report(e);
        upstream.cancel();
        onError(e);
    }

    @Override
    public final void cancel() {
        upstream.cancel();
    }

    @Override
    public final void clear() {
        // Needs an upstream that supplied a QueueSubscription, because queue is only set in
        // onSubscribe.
        queue.clear();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            // A second terminal event cannot reach downstream, so it goes to the global
            // undeliverable-error handler.
            SearchHelpers.reportUndeliverableError(e);
        } else {
            done = true;
            downstream.onError(e);
        }
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // Only the first valid subscription is kept. The validator decides what happens on a
        // second one.
        if (SubscriptionValidator.validate(upstream, s)) {
            upstream = s;
            if (s instanceof QueueSubscription) {
                queue = (QueueSubscription) s;
            }
            downstream.onSubscribe(this);
        }
    }

    @Override
    public final void request(long n) {
        upstream.request(n);
    }

    @Override
    public int requestFusion(int mode) {
        QueueSubscription qs = queue;
        // Fusion across an async boundary (bit 4) is not supported here
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                // Records the granted mode, which subclasses can use to tell fused from normal
                // delivery. A refusal (0) leaves the previous value.
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public final boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public final boolean offer(Object value) {
        // Values arrive only through upstream, so enqueueing through this view always fails.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
