/*
 * Implements the Task API with one lock guarding the completion fields. setResult or setException
 * marks the task complete under that lock, then flushes the ListenerQueue outside it, handing each
 * waiting call to its executor. Every add-listener form funnels into whenComplete, which queues
 * the call while the task is incomplete or executes it at once. Success and failure listeners are
 * completion callbacks that check the outcome when they run.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The program's Task: it completes once, through TaskSource (or setResult/setException), with a
 * result or an exception. Listeners added before that wait in listeners until the completion
 * flushes them; listeners added later run at once. Listeners given no executor run on the main
 * thread; the Activity forms are not tied to the activity's lifecycle.
 */
public final class ReviewTask<TResult> extends Task<TResult> {
    /**
     * Guards complete, result and exception; the listener queue uses its own monitor.
     */
    public final Object lock = new Object();
    public boolean complete;
    public TResult result;
    public Exception exception;
    public final ListenerQueue listeners = new ListenerQueue();

    /** Throws DuplicateTaskCompletionException when the task is already complete. */
    public void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                // The check and the set of complete sit in one lock block, so of two racing
                // completions only one passes.
                throw DuplicateTaskCompletionException.of(this);
            }
            complete = true;
            this.result = result;
        }
        // Flushing after the lock is released keeps listener code from running while lock is held.
        // A listener added concurrently is either queued before complete was set, and so flushed
        // here, or sees complete and runs at once.
        listeners.flush(this);
    }

    /** Throws DuplicateTaskCompletionException when the task is already complete. */
    public void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw DuplicateTaskCompletionException.of(this);
            }
            complete = true;
            this.exception = exception;
        }
        listeners.flush(this);
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /** These tasks can't be cancelled. */
    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // Failure is shown by a non-null exception, so a successful task may still carry a
            // null result.
            return complete && exception == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Throws IllegalStateException before completion and wraps a failure in RuntimeExecutionException. */
    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    /** As getResult, but a failure of type exceptionType is thrown as it is. */
    @Override
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        synchronized (lock) {
            // Before completion the exception is null and isInstance(null) is false, so getResult
            // throws IllegalStateException. A failure of another type falls through and is wrapped
            // in RuntimeExecutionException; an IOException with IOException.class is rethrown as
            // it is.
            if (complete && exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
        }
        return getResult();
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        // The lambda captures this task, so the listener receives the task itself and reads the
        // outcome from it.
        return whenComplete(executor, () -> listener.onComplete(this));
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return whenComplete(executor, () -> {
            if (isSuccessful()) {
                // The outcome is checked when the call runs, so on a failed task the listener is
                // silently skipped.
                listener.onSuccess(result);
            }
        });
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(executor, () -> {
            Exception failure = getException();
            // A successful task has a null exception, so the listener is skipped.
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    /** Queues call to run on executor once the task is complete, or runs it now if it is. */
    private Task<TResult> whenComplete(Executor executor, Runnable call) {
        // The completeness check and the queueing share one lock block, so a completion cannot
        // slip in between and leave this call queued after the flush.
        synchronized (lock) {
            if (!complete) {
                listeners.add(executor, call);
                return this;
            }
        }
        // This runs outside the lock; with an inline executor the listener runs on the caller's
        // thread before this returns.
        executor.execute(call);
        return this;
    }

    /** The listeners waiting for a task to complete. */
    public static final class ListenerQueue {
        /**
         * These are parallel lists: index i of executors belongs to index i of calls, and add
         * appends to both under the queue's monitor to keep them aligned.
         */
        private final ArrayList<Executor> executors = new ArrayList<>();
        private final ArrayList<Runnable> calls = new ArrayList<>();

        synchronized void add(Executor executor, Runnable call) {
            executors.add(executor);
            calls.add(call);
        }

        /** Runs every waiting listener of task (which is complete by now), each once. */
        public void flush(ReviewTask<?> task) {
            ArrayList<Executor> executorList;
            ArrayList<Runnable> callList;
            synchronized (this) {
                // The lists are copied and cleared under the monitor, so each queued call is taken
                // by one flush only; the calls themselves run outside it.
                executorList = new ArrayList<>(executors);
                callList = new ArrayList<>(calls);
                executors.clear();
                calls.clear();
            }
            // Calls run in the order they were added, each on its own executor.
            for (int i = 0; i < callList.size(); i++) {
                executorList.get(i).execute(callList.get(i));
            }
        }
    }
}
