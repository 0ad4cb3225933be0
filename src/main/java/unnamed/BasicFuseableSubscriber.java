/*
 * Base for a middle stage of a reactive chain that sits between an upstream Disposable and a
 * downstream Observer, and can also act as a fusable queue for that downstream. onSubscribe stores
 * the upstream and keeps it as the queue when it is a QueueDisposable, then passes itself
 * downstream. clear, isEmpty and requestFusion forward to that queue. The done flag lets at most
 * one terminal event reach the downstream.
 */
package unnamed;

public abstract class BasicFuseableSubscriber implements Observer, QueueDisposable {
    /**
     * Set by the first onComplete or onError; after that, a completion is dropped and an error
     * goes to the undeliverable-error reporter.
     */
    public boolean done;
    public final Observer downstream;
    public QueueDisposable queue;
    /**
     * Fusion mode granted by the upstream queue; it stays 0 when fusion was refused or never asked
     * for.
     */
    public int sourceMode;
    public Disposable upstream;

    public BasicFuseableSubscriber(Observer observer) {
        this.downstream = observer;
    }

    @Override
    public final void clear() {
        this.queue.clear();
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public final void onError(Throwable th) {
        if (this.done) {
            SearchHelpers.reportUndeliverableError(th);
        } else {
            this.done = true;
            this.downstream.onError(th);
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        if (DisposableHelper.validate(this.upstream, disposable)) {
            this.upstream = disposable;
            if (disposable instanceof QueueDisposable) {
                this.queue = (QueueDisposable) disposable;
            }
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int requestFusion(int i) {
        FuseQueue qs = this.queue;
        // With no upstream queue, or with the 4 bit set in the request, this returns 0 without
        // asking upstream; for example, i = 7 has that bit and gets 0.
        if (qs == null || (i & 4) != 0) {
            return 0;
        }
        int requestFusion = qs.requestFusion(i);
        // Only a nonzero mode granted by the upstream is remembered in sourceMode.
        if (requestFusion == 0) {
            return requestFusion;
        }
        this.sourceMode = requestFusion;
        return requestFusion;
    }
}
