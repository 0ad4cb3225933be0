/*
 * Single-thread scheduled executor that passes every task failure to the reporter's handler,
 * including failures held inside finished futures; close hands shutdown to CallbackDispatcher.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ErrorReportingExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {

    public final ErrorReporter2 reporter;

    public ErrorReportingExecutor(ErrorReporter2 reporter, ThreadFactory2 threadFactory2) {
        super(1, threadFactory2);
        this.reporter = reporter;
    }

    @Override
	public final void afterExecute(Runnable runnable, Throwable th) {
        super.afterExecute(runnable, th);
        // Tasks run through submit or schedule are wrapped in futures that capture their
        // exception, so th arrives null; the real cause only comes out by calling get on the
        // finished future.
        if (th == null && (runnable instanceof Future)) {
            Future future = (Future) runnable;
            try {
                if (future.isDone()) {
                    future.get();
                }
            } catch (CancellationException unused) {
            } catch (ExecutionException e) {
                th = e.getCause();
            } catch (InterruptedException unused2) {
                // Restores the interrupt flag that get cleared, so callers further up still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
        }
        if (th != null) {
            this.reporter.handler.onError(th);
        }
    }

    @Override
    public final void close() {
        CallbackDispatcher.closeExecutor(this);
    }
}
