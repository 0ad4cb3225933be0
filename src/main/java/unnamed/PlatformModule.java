/*
 * A Callable that builds a new PoolScheduler for its kind each time call runs, so every call gives
 * a scheduler with its own workers.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Builds one of the shared schedulers (see ServiceRegistry) when called: 1 = computation (one
 * shared thread per processor), 2 = I/O (a thread for each worker), 3 = new thread (a thread for
 * each worker), 4 = single (one shared thread).
 */
public final class PlatformModule implements Callable<Scheduler> {

    public final int kind;

    public PlatformModule(int kind) {
        this.kind = kind;
    }

    @Override
    public Scheduler call() {
        switch (kind) {
            case 1:
                return new PoolScheduler("RxComputationThreadPool", Runtime.getRuntime().availableProcessors());
            case 2:
                return new PoolScheduler("RxCachedThreadScheduler", 0);
            case 3:
                return new PoolScheduler("RxNewThreadScheduler", 0);
            // Any kind other than 1, 2 or 3 gives the one-thread scheduler, not only kind 4. Pool
            // size 0 for kinds 2 and 3 means a new thread per worker.
            default:
                return new PoolScheduler("RxSingleScheduler", 1);
        }
    }
}
