/*
 * Static helper with one blocking method; the private constructor keeps it from being
 * instantiated.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Closing an executor, written from its caller ClosableScheduler.close: it shuts the executor
 * down and waits for its tasks to end, as ExecutorService.close does on newer Java. An interrupt
 * while waiting stops the tasks at once and is kept on the thread.
 */
public final class CallbackDispatcher {

    private CallbackDispatcher() {
    }

    public static void closeExecutor(ExecutorService executor) {
        // An executor that has already terminated is neither shut down again nor waited on.
        boolean done = executor.isTerminated();
        if (!done) {
            executor.shutdown();
        }
        boolean interrupted = false;
        while (!done) {
            try {
                // Waits in one-day slices and loops until termination, so a very long task only
                // makes the loop go round again.
                done = executor.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt calls shutdownNow; later ones just resume the wait.
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Catching the exception cleared the interrupt status, so it is set again for the
            // caller.
            Thread.currentThread().interrupt();
        }
    }
}
