/*
 * A subscribe-on operator. The downstream first gets its disposable, and then the subscription to
 * the source is scheduled on the given Scheduler. The scheduled task and the upstream disposable
 * are both held by one SubscribeOnObserver, so a single dispose reaches both.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An operator over another stream; kind picks which. Kind 3 subscribes to source on a worker of
 * the Scheduler given as argument, so the source's setup work runs on that scheduler's thread.
 */
public final class CompletableSource extends BaseVisitor {

    public final Object source;
    public final Object argument;
    public final int kind;

    public CompletableSource(Object source, Object argument, int kind) {
        this.source = source;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public void subscribeActual(Observer observer) {
        switch (kind) {
            case 3:
            // Every kind reaches this branch. argument must be a Scheduler and source a
            // BaseVisitor, or a cast throws ClassCastException; the source cast runs inside the
            // scheduled task.
            default: {
                SubscribeOnObserver parent = new SubscribeOnObserver(observer);
                // Called before scheduling, so the downstream can dispose even before the source
                // has been subscribed.
                observer.onSubscribe(parent);
                // The source subscribes with parent as its observer, on the scheduler's thread;
                // from then on its signals pass through parent unchanged.
                Disposable task = ((Scheduler) argument).scheduleDirect(() -> ((BaseVisitor) source).subscribe(parent));
                // The scheduled subscribe is cancelled too when the downstream disposes.
                parent.setTask(task);
                break;
            }
        }
    }

    /**
     * Passes every signal straight on. Holds the upstream subscription and, in its own reference,
     * the scheduled subscribe task, and disposes both.
     */
    static final class SubscribeOnObserver extends AtomicReference<Disposable> implements Observer, Disposable {
        final Observer downstream;
        /**
         * Kept apart from the task, which lives in this object's own reference, so each can be set
         * and disposed on its own.
         */
        final AtomicReference<Disposable> upstream = new AtomicReference<>();

        SubscribeOnObserver(Observer downstream) {
            this.downstream = downstream;
        }

        void setTask(Disposable task) {
            // compareAndSet only succeeds while the reference is still null, so at most one task
            // is ever stored.
            if (!compareAndSet(null, task)) {
                // Disposed before the task was handed in.
                task.dispose();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Called by the source on the scheduler's thread; the disposable goes into upstream,
            // not into the task reference.
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onNext(Object t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // Upstream goes first, which stops the source's work, and then the reference that
            // holds the scheduled subscribe task.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }
    }
}
