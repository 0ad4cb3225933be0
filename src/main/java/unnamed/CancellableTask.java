/*
 * Wraps a Runnable so it can be disposed of before or while it runs, using three atomic slots: 0
 * holds the parent sw, 1 the Future from setFuture or a state marker, and 2 the thread running the
 * task. run, setFuture and dispose coordinate only through compareAndSet on these slots, and the
 * marker objects record the outcome. Whichever of task completion or disposal comes first calls
 * the parent's d method with this task, and a Future supplied after disposal is cancelled
 * according to how disposal happened.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class CancellableTask extends AtomicReferenceArray implements Runnable, Callable, Disposable {
    public static final Object DONE = new Object();
    public static final Object CANCELLED = new Object();
    public static final Object INTERRUPTED = new Object();
    public static final Object INTERRUPTING = new Object();
    public final Runnable task;

    public CancellableTask(Runnable task, sw list) {
        super(3);
        this.task = task;
        lazySet(0, list);
    }


    @Override
    public final Object call() {
        this.run();
        return null;
    }

    @Override
    public final void run() {
        Object state;
        // The running thread is recorded so that dispose can tell whether it is being called from
        // inside the task.
        lazySet(2, Thread.currentThread());
        try {
            this.task.run();
        } catch (Throwable error) {
            // Errors from the task are passed to SearchHelpers instead of being thrown.
            SearchHelpers.reportUndeliverableError(error);
        } finally {
            lazySet(2, null);
            state = get(0);
            // The parent is notified only if slot 0 still holds it and this thread wins the swap
            // to INTERRUPTING. If a racing dispose has already stored DONE, that dispose notifies
            // the parent instead.
            if (!(state == DONE || !compareAndSet(0, state, INTERRUPTING) || state == null)) {
                ((sw) state).d(this);
            }
            while (true) {
                state = get(1);
                // Slot 1 becomes INTERRUPTING unless dispose has already marked it, and from then
                // on setFuture stores nothing.
                if (state != CANCELLED && state != INTERRUPTED) {
                    if (compareAndSet(1, state, INTERRUPTING)) {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }

    public final void setFuture(Future future) {
        Object state;
        Object expected;
        do {
            state = get(1);
            if (state != INTERRUPTING) {
                if (state == CANCELLED) {
                    future.cancel(false);
                    return;
                } else if (state == INTERRUPTED) {
                    future.cancel(true);
                    return;
                } else {
                    expected = state;
                }
            } else {
                return;
            }
        } while (!compareAndSet(1, expected, future));
    }

    @Override
    public final void dispose() {
        Object state;
        Object replacement;
        boolean interrupt;
        Object parent;
        Object done;
        while (true) {
            state = get(1);
            if (state != INTERRUPTING && state != CANCELLED && state != INTERRUPTED) {
                // When called from another thread, or when nothing is running, the Future is
                // cancelled with interruption; when called from within the task itself, it is
                // cancelled without.
                if (get(2) != Thread.currentThread()) {
                    interrupt = true;
                } else {
                    interrupt = false;
                }
                replacement = interrupt ? INTERRUPTED : CANCELLED;
                if (compareAndSet(1, state, replacement)) {
                    if (state != null) {
                        ((Future) state).cancel(interrupt);
                    }
                    break;
                }
            } else {
                break;
            }
        }
        do {
            parent = get(0);
            if (parent == INTERRUPTING) {
                return;
            }
            done = DONE;
            if (parent == done || parent == null) {
                return;
            }
        } while (!compareAndSet(0, parent, done));
        ((sw) parent).d(this);
    }
}
