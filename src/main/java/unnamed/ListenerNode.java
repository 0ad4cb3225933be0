/*
 * Keeps one future's outcome in value, guarded by the object's monitor. set, setException and
 * cancel each try one compare-and-set from the pending value and, only if it wins, call complete,
 * which notifies the threads blocked in get and runs the listeners collected by addListener. A
 * listener added after completion is handed to its executor at once.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The program's copy of Guava's AbstractFuture, cut down to what its timeout future (FutureNode)
 * needs. value is null while the future is pending; then it holds the result (NULL for a null
 * result), a FailedResult, a CancelledHolder, or for a while a FutureListener that copies the
 * result of another future. Every change of value goes through ATOMIC_HELPER.casValue, so only
 * one completion wins; complete() then wakes the waiters and runs the listeners.
 */
public abstract class ListenerNode<V> implements ListenableFuture<V> {
    /** Compare-and-set of value under the node's lock, compared by reference. */
    public static final class AtomicHelper {
        /**
         * The compare and the write both happen under the node's monitor, the same one get() waits
         * on, so no waiter misses the change.
         */
        public boolean casValue(ListenerNode<?> node, Object expect, Object update) {
            synchronized (node) {
                if (node.value == expect) {
                    node.value = update;
                    return true;
                }
                return false;
            }
        }
    }

    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();
    /** Stands for a null result, since a null value means "not done". */
    public static final Object NULL = new Object();

    /**
     * Volatile so that isDone and isCancelled can read it without the lock.
     */
    public volatile Object value;
    /** Listeners waiting for completion, each with its executor; null once they have run. */
    private ArrayList<Runnable> listeners = new ArrayList<>();

    /** Completes the future once; later calls return false. */
    public boolean set(V result) {
        // This only succeeds from null: once an outcome or a pending copy is stored, set returns
        // false. A null result is stored as NULL so that it differs from pending.
        if (ATOMIC_HELPER.casValue(this, null, result == null ? NULL : result)) {
            complete(this);
            return true;
        }
        return false;
    }

    public boolean setException(Throwable throwable) {
        if (ATOMIC_HELPER.casValue(this, null, new FailedResult(throwable))) {
            complete(this);
            return true;
        }
        return false;
    }

    /**
     * The value to store for a done future: its result (NULL for null), a FailedResult for a
     * failure, or a CancelledHolder when it was cancelled.
     */
    public static Object getFutureValue(ListenableFuture<?> future) {
        // The value of a done ListenerNode is taken as stored. Other futures are read through
        // get(), and the outcome is sorted into the three stored forms.
        if (future instanceof ListenerNode) {
            Object v = ((ListenerNode<?>) future).value;
            if (!(v instanceof FutureListener)) {
                return v;
            }
        }
        try {
            Object v = future.get();
            return v == null ? NULL : v;
        } catch (CancellationException e) {
            return new CancelledHolder(false, e);
        } catch (ExecutionException e) {
            return new FailedResult(e.getCause());
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the calling thread still sees it.
            Thread.currentThread().interrupt();
            return new FailedResult(e);
        } catch (Throwable t) {
            return new FailedResult(t);
        }
    }

    /** Wakes the threads waiting in get() and runs the listeners, each on its executor once. */
    public static void complete(ListenerNode<?> node) {
        ArrayList<Runnable> toRun;
        // Taking the list and setting it to null under the lock means a concurrent addListener
        // either lands in the list taken here, or sees null and runs its task itself, so each
        // listener runs once.
        synchronized (node) {
            node.notifyAll();
            toRun = node.listeners;
            node.listeners = null;
        }
        if (toRun != null) {
            for (Runnable listener : toRun) {
                listener.run();
            }
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // The listener is wrapped so that running the task hands it to its executor, which chooses
        // the thread.
        Runnable task = () -> executor.execute(listener);
        synchronized (this) {
            if (listeners != null) {
                listeners.add(task);
                return;
            }
        }
        task.run();
    }

    /** Done once value holds a result, a failure or a cancellation (not a pending copy). */
    @Override
    public boolean isDone() {
        Object v = value;
        return v != null && !(v instanceof FutureListener);
    }

    @Override
    public boolean isCancelled() {
        return value instanceof CancelledHolder;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        Object v = value;
        CancelledHolder cancelled = new CancelledHolder(mayInterruptIfRunning, new CancellationException("Future.cancel() was called."));
        // A future still copying another one may be cancelled too; the other one is cancelled
        // with it.
        if ((v == null || v instanceof FutureListener) && ATOMIC_HELPER.casValue(this, v, cancelled)) {
            if (v instanceof FutureListener) {
                ((FutureListener) v).future.cancel(mayInterruptIfRunning);
            }
            complete(this);
            return true;
        }
        return false;
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (!isDone()) {
                wait();
            }
        }
        return report(value);
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // For example, get(2, SECONDS) waits until two billion nanoseconds after entry. Each
        // wakeup, spurious or not, recomputes what is left, and a non-positive remainder throws.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (!isDone()) {
                long left = deadline - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException("Waited " + timeout + " " + unit);
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return report(value);
    }

    @SuppressWarnings("unchecked")
    private V report(Object v) throws ExecutionException {
        if (v instanceof CancelledHolder) {
            CancellationException e = new CancellationException("Task was cancelled.");
            e.initCause(((CancelledHolder) v).cause);
            throw e;
        }
        if (v instanceof FailedResult) {
            throw new ExecutionException(((FailedResult) v).exception);
        }
        return v == NULL ? null : (V) v;
    }
}
