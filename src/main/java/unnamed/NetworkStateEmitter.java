/*
 * Passes connectivity callbacks to an Observer while dropping duplicates and anything that arrives
 * after dispose. Every state change happens under the object's lock. The cleanup runnable is taken
 * out under the lock but run outside it, so it runs at most once.
 */
package unnamed;

/**
 * One subscription to a network-state stream. Passes each state to the observer, dropping a state
 * equal to the last one passed, one at a time even when callbacks arrive on several threads.
 * Dispose stops the deliveries and runs onDispose, which unregisters the sources.
 */
public final class NetworkStateEmitter implements ConnectivityListener, Disposable {

    public final Observer downstream;
    public Runnable onDispose;
    public NetworkState last;
    public volatile boolean disposed;

    public NetworkStateEmitter(Observer downstream) {
        this.downstream = downstream;
    }

    @Override
    public synchronized void onConnectivityChanged(NetworkState state) {
        // The first state always passes, because last starts as null and equals(null) is false.
        if (disposed || state.equals(last)) {
            return;
        }
        last = state;
        downstream.onNext(state);
    }

    /**
     * Sets the clean-up to run on dispose; runs it at once when the subscription was disposed
     * already.
     */
    public void setOnDispose(Runnable cleanup) {
        synchronized (this) {
            if (!disposed) {
                onDispose = cleanup;
                return;
            }
        }
        // Runs outside the lock, so the cleanup can call back into this object without the lock
        // being held.
        cleanup.run();
    }

    @Override
    public void dispose() {
        Runnable cleanup;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            cleanup = onDispose;
            onDispose = null;
        }
        if (cleanup != null) {
            cleanup.run();
        }
    }
}
