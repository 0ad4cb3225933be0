/*
 * Adapts an nw1 source to a DownstreamSubscriber. Values, completion and errors pass straight
 * through, and cancelling disposes the tb0 given to b. Requested amounts are not tracked.
 */
package unnamed;

public final class SubscriberAdapter implements nw1, RequestSubscription {
    public final DownstreamSubscriber downstream;
    public tb0 subscription;

    public SubscriberAdapter(DownstreamSubscriber subscriber) {
        this.downstream = subscriber;
    }

    @Override
    public final void a(Object value) {
        this.downstream.onNext(value);
    }

    @Override
    public final void b(tb0 disposable) {
        this.subscription = disposable;
        this.downstream.onSubscribe(this);
    }

    /**
     * subscription is set only in b, so calling cancel before b throws NullPointerException.
     */
    @Override
    public final void cancel() {
        this.subscription.c();
    }

    @Override
    public final void request(long j) {
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }
}
