/*
 * Completes at most once under lock: complete stores the value or failure, wakes threads waiting
 * in get, and takes the queued listeners to run after the lock is released. addListener either
 * queues a task or, if the result is already in, runs it at once. Each task only hands its
 * listener to its executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A result that arrives later: set or setException completes it once, get() waits for it, and the
 * listeners added with addListener run (each on its executor) when it completes, or at once if it
 * already has.
 */
public class ResultFuture<V> {
    private final Object lock = new Object();
    /**
     * done, value and failure are read and written only while holding lock.
     */
    private boolean done;
    private V value;
    private Throwable failure;
    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public boolean isDone() {
        synchronized (lock) {
            return done;
        }
    }

    /** Waits until the result is set; a failure is thrown wrapped in an ExecutionException. */
    public V get() throws InterruptedException, ExecutionException {
        synchronized (lock) {
            while (!done) {
                // The loop covers spurious wakeups. An interrupt while waiting ends get with
                // InterruptedException.
                lock.wait();
            }
            if (failure != null) {
                throw new ExecutionException(failure);
            }
            return value;
        }
    }

    /** Returns false when the future was already complete; only the first completion counts. */
    public boolean set(V result) {
        return complete(result, null);
    }

    public boolean setException(Throwable throwable) {
        // After set(x), setException(e) returns false, and get still returns x.
        return complete(null, throwable);
    }

    public void addListener(Runnable listener, Executor executor) {
        // Wrapping now binds each listener to its executor, so complete only has to run the tasks.
        Runnable task = () -> executor.execute(listener);
        synchronized (lock) {
            if (!done) {
                listeners.add(task);
                return;
            }
        }
        // Runs outside the lock, so the executor call never holds it.
        task.run();
    }

    private boolean complete(V result, Throwable throwable) {
        ArrayList<Runnable> toRun;
        synchronized (lock) {
            if (done) {
                return false;
            }
            done = true;
            value = result;
            failure = throwable;
            lock.notifyAll();
            // Copied and cleared inside the lock. A concurrent addListener therefore either lands
            // before the copy or sees done and runs its task itself, so no listener is lost or run
            // twice.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : toRun) {
            // Run after the lock is released, so a listener that calls get or addListener does not
            // wait on it.
            listener.run();
        }
        return true;
    }
}
