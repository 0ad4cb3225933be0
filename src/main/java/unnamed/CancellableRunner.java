/*
 * Runs a task once through call() while holding, in its own atomic reference, the Future that
 * scheduled it, so dispose() can cancel that Future. Two shared sentinel FutureTasks mark the
 * states after the task finished and after disposal, and setFuture, dispose and call race on that
 * reference with compare-and-set. Cancelling interrupts only when the caller is not the thread
 * running the task.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableRunner extends AtomicReference<Future> implements Callable<Object>, Disposable {

    public static final FutureTask doneSentinel;

    public static final FutureTask cancelledSentinel;

    public final Runnable task;

    /**
     * Set only while call() runs the task and cleared after; compared with the calling thread to
     * decide whether cancel may interrupt.
     */
    public Thread runner;

    static {
        NoOpRunnable emptyRunnable = RunnableConstants.EMPTY;

        doneSentinel = new FutureTask(emptyRunnable, null);
        cancelledSentinel = new FutureTask(emptyRunnable, null);
    }

    public CancellableRunner(Runnable task) {
        this.task = task;
    }

    public final void setFuture(Future future) {
        Future current;
        do {
            current = get();
            // A finished task has nothing left to cancel, so the new Future is dropped without
            // being stored.
            if (current == doneSentinel) {
                return;
            }

            if (current == cancelledSentinel) {
                future.cancel((runner != Thread.currentThread()));
                return;
            }
        } while (!compareAndSet(current, future));
    }

    @Override
    public final void dispose() {
        Future andSet = this.get();
        if (andSet != doneSentinel) {
            FutureTask futureTask = cancelledSentinel;
            if (andSet != futureTask && compareAndSet(andSet, futureTask) && andSet != null) {
                andSet.cancel((runner != Thread.currentThread()));
            }
        }
    }

    @Override
    public final Object call() {
        FutureTask futureTask = doneSentinel;
        this.runner = Thread.currentThread();
        try {
            this.task.run();
        } finally {
            // Overwrites whatever was stored, so later setFuture calls return at once and dispose
            // cancels nothing.
            this.lazySet(futureTask);
            this.runner = null;
        }
        return null;
    }
}
