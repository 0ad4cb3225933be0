/*
 * Queues measurement tasks on one named thread, started lazily by the executor, so they run one at
 * a time in submission order.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The measurement library's worker: one background thread, "Measurement Worker", that runs the
 * measurement tasks posted to it one after another, in the order they came.
 */
public final class MeasurementWorker {
    public final ExecutorService executor = Executors.newSingleThreadExecutor(task -> new Thread(task, "Measurement Worker"));

    public void post(Runnable task) {
        executor.execute(task);
    }
}
