/*
 * Runs tasks through a delegate executor in one of two modes set by the constructor. The
 * no-argument form limits hand-offs to AsyncTask.THREAD_POOL_EXECUTOR with a four-permit
 * Semaphore. It runs the task on the calling thread when no permit is free or the pool rejects it.
 * The other form takes its delegate from executorPool on the first execute and hands it back
 * through releaseDelegate, after which the next execute obtains one again.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

public final class SerialExecutor implements Executor {
    public final int mode;

    public Executor delegate;
    public final Object executorPool;

    public SerialExecutor() {
        this.mode = 1;
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        int i = 4;
        this.executorPool = new Semaphore(i);
        this.delegate = executor;
    }

    public SerialExecutor(qv1 objectPool) {
        this.mode = 0;
        Checks.checkNotNull(objectPool, "executorPool");
        this.executorPool = objectPool;
    }

    public synchronized void releaseDelegate() {
        Executor executor = this.delegate;
        if (executor != null) {
            ((qv1) this.executorPool).g(executor);
            this.delegate = null;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        Executor delegate2;
        switch (this.mode) {
            case 0:
                // The lock makes delegate lookup and releaseDelegate mutually exclusive, while the
                // task itself is submitted outside the lock.
                synchronized (this) {
                    if (this.delegate == null) {
                        Executor executor = (Executor) ((qv1) this.executorPool).a();
                        Executor executor2 = this.delegate;
                        if (executor != null) {
                            this.delegate = executor;
                        } else {
                            throw new NullPointerException(CommonUtils.formatMessage("%s.getObject()", executor2));
                        }
                    }
                    delegate2 = this.delegate;
                }
                delegate2.execute(runnable);
                return;
            default:
                // Without a free permit the task runs inline, so execute can block the caller for
                // the task's whole run.
                if (((Semaphore) this.executorPool).tryAcquire()) {
                    try {
                        this.delegate.execute(new RemoveTask(this, 26, runnable));
                        return;
                    } catch (RejectedExecutionException unused) {
                        runnable.run();
                        return;
                    }
                } else {
                    runnable.run();
                    return;
                }
        }
    }
}
