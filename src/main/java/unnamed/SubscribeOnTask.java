/*
 * Queue-drain operator. A producer queues a signal and increments wip, the increment from 0
 * schedules run on the worker, and run keeps looping until it has accounted for every increment it
 * saw, so at most one drain runs at a time. done and error are written before schedule so that the
 * drain sees them, and checkTerminated decides when to stop and shuts the worker down.
 */
package unnamed;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Moves the signals of a stream onto a worker's thread: items are queued as they arrive and a
 * drain task on the worker hands them to the downstream observer in order, followed by the error
 * or completion. Disposing stops the upstream and the worker and drops what is still queued.
 */
public final class SubscribeOnTask implements Observer, Disposable, Runnable {

    public final Observer downstream;
    public final AbstractScheduledExecutor worker;
    /** The capacity hint the stream was built with; the queue itself grows as needed. */
    public final int bufferSize;
    public final Queue<Object> queue = new ConcurrentLinkedQueue<>();
    /** Counts drain requests; the drain task is scheduled only on the 0 to 1 step. */
    public final AtomicInteger wip = new AtomicInteger();
    public Disposable upstream;
    public volatile boolean done;
    public Throwable error;
    public volatile boolean disposed;

    public SubscribeOnTask(Observer downstream, AbstractScheduledExecutor worker, int bufferSize) {
        this.downstream = downstream;
        this.worker = worker;
        this.bufferSize = bufferSize;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first subscription is accepted; the downstream gets this object as its
        // Disposable, so disposing it reaches both the upstream and the worker.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(Object t) {
        // Items that arrive after a terminal signal are dropped.
        if (done) {
            return;
        }
        queue.offer(t);
        schedule();
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            // A second terminal error can no longer reach downstream, so it is reported as
            // undeliverable.
            SearchHelpers.reportUndeliverableError(e);
            return;
        }
        // error is a plain field; the volatile write to done that follows publishes it, so a drain
        // that sees done also sees the error.
        error = e;
        done = true;
        schedule();
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        schedule();
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            if (upstream != null) {
                upstream.dispose();
            }
            worker.dispose();
            // If no drain is running, this thread claims wip and clears the queue itself, and
            // otherwise the running drain sees disposed and clears it; the increment is never
            // undone, so later schedule calls start no new drain.
            if (wip.getAndIncrement() == 0) {
                queue.clear();
            }
        }
    }

    void schedule() {
        // Only the caller that moves wip from 0 schedules a drain; the others add to the count
        // that the running drain consumes, so three onNext calls during one pass leave wip at 4.
        if (wip.getAndIncrement() == 0) {
            worker.schedule(this, TimeUnit.NANOSECONDS);
        }
    }

    /**
     * The drain loop, run on the worker. It keeps going while new requests arrived during a pass.
     */
    @Override
    public void run() {
        // missed is the number of requests this pass accounts for; it starts at the 1 that
        // scheduled the run.
        int missed = 1;
        for (;;) {
            // Checking first lets a terminal state with an empty queue end without polling.
            if (checkTerminated(done, queue.isEmpty())) {
                return;
            }
            for (;;) {
                // done is read before poll: if it was already true and poll then finds nothing, no
                // item can still arrive, so completing is safe.
                boolean d = done;
                Object item = queue.poll();
                boolean empty = item == null;
                if (checkTerminated(d, empty)) {
                    return;
                }
                if (empty) {
                    break;
                }
                downstream.onNext(item);
            }
            // Subtracts the requests handled; a non-zero result means more arrived meanwhile, so
            // wip 4 with missed 1 leaves 3, and another pass runs with missed 3.
            missed = wip.addAndGet(-missed);
            if (missed == 0) {
                break;
            }
        }
    }

    /**
     * True when the drain must stop: after dispose, or once the stream is done and, for
     * completion, the queue is empty. An error is delivered at once, dropping queued items.
     */
    boolean checkTerminated(boolean d, boolean empty) {
        if (disposed) {
            queue.clear();
            return true;
        }
        if (d) {
            Throwable e = error;
            if (e != null) {
                // Setting disposed stops further drains and makes a later dispose call do nothing.
                disposed = true;
                queue.clear();
                downstream.onError(e);
                worker.dispose();
                return true;
            } else if (empty) {
                disposed = true;
                downstream.onComplete();
                worker.dispose();
                return true;
            }
        }
        return false;
    }
}
