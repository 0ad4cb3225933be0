/*
 * Adapts an Android Handler to the Scheduler abstraction. Each createWorker returns a
 * HandlerWorker, which posts tasks as Handler messages and can cancel them one at a time or all at
 * once. Errors thrown by a task go to SearchHelpers.reportUndeliverableError instead of escaping
 * to the Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * A scheduler that runs its tasks on the thread of a Handler's Looper (the main thread for
 * DefaultSchedulers.provider), in the order they were scheduled.
 */
public final class SchedulerProvider extends Scheduler {

    public final Handler handler;

    public SchedulerProvider(Handler handler) {
        this.handler = handler;
    }

    @Override
    public AbstractScheduledExecutor createWorker() {
        // Each call makes a new worker on the same handler, so disposing one worker removes only
        // that worker's pending tasks.
        return new HandlerWorker(handler);
    }

    /**
     * Posts each task as a message whose token is the worker, so dispose can take back every task
     * of this worker that has not run yet.
     */
    static final class HandlerWorker extends AbstractScheduledExecutor {
        final Handler handler;
        volatile boolean disposed;

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Disposable schedule(Runnable runnable, TimeUnit unit) {
            // After dispose nothing is posted, and the shared DISPOSED handle is returned.
            if (disposed) {
                return DisposableHelper.DISPOSED;
            }
            // A fresh wrapper is made for each call, so removeCallbacks(task) matches only this
            // scheduling even when the same runnable is scheduled twice.
            Runnable task = () -> {
                try {
                    runnable.run();
                } catch (Throwable error) {
                    SearchHelpers.reportUndeliverableError(error);
                }
            };
            Message message = Message.obtain(handler, task);
            // Setting obj to the worker makes the worker the message token that
            // removeCallbacksAndMessages(this) matches in dispose.
            message.obj = this;
            handler.sendMessage(message);
            // A dispose that raced the post removes the task again.
            if (disposed) {
                handler.removeCallbacks(task);
                return DisposableHelper.DISPOSED;
            }
            // The returned handle cancels this one task if it has not run yet; after it has run,
            // removing it does nothing.
            return () -> handler.removeCallbacks(task);
        }

        @Override
        public void dispose() {
            // disposed is set before removal. A schedule call running at the same time either sees
            // the flag and returns early, or removes its own task after posting.
            disposed = true;
            handler.removeCallbacksAndMessages(this);
        }
    }
}
