/*
 * Supplies one of the owning GeocoderClient's three executors, chosen by the kind fixed at
 * construction. Each call reads the owner's field at that moment, so the executor is not cached
 * here.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements ValueProvider {
    public final int kind;
    public final GeocoderClient owner;

    public ExecutorProvider(GeocoderClient geocoderClient, int i) {
        this.kind = i;
        this.owner = geocoderClient;
    }

    @Override
    public final Object get() {
        // Kind 0 gives mainExecutor and 1 gives ioExecutor. Any other value, negative ones
        // included, gives backgroundExecutor. Each result passes through CheckUtils.requireNonNull
        // before it is returned.
        int i = this.kind;
        GeocoderClient geocoderClient = this.owner;
        switch (i) {
            case 0:
                Executor mainExecutor = (Executor) geocoderClient.mainExecutor;
                CheckUtils.requireNonNull(mainExecutor);
                return mainExecutor;
            case 1:
                Executor ioExecutor = (Executor) geocoderClient.ioExecutor;
                CheckUtils.requireNonNull(ioExecutor);
                return ioExecutor;
            default:
                Executor backgroundExecutor = (Executor) geocoderClient.backgroundExecutor;
                CheckUtils.requireNonNull(backgroundExecutor);
                return backgroundExecutor;
        }
    }
}
