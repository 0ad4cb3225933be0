/*
 * A Runnable, meant to be posted, that carries one connectivity value to the monitor's listener.
 */
package unnamed;

/**
 * Passes a change of connectivity to a NetworkConnectivityMonitor's listener. ConnectivityTask
 * posts it to the main thread, so the listener is always called there. kind 2 is the only kind.
 */
public final class ConnectivityNotifier implements Runnable {
    public final NetworkConnectivityMonitor monitor;
    public final boolean connected;
    public final int kind;

    public ConnectivityNotifier(NetworkConnectivityMonitor monitor, boolean connected, int kind) {
        this.monitor = monitor;
        this.connected = connected;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Passes the boolean captured at construction, so the value reported is the one known when
        // the task was made, even if connectivity has changed again since.
        this.monitor.listener.onConnectivityChanged(this.connected);
    }
}
