/*
 * Runs one of three actions on a shared NetworkConnectivityMonitor, picked by mode. The monitor's
 * registered field holds the last known network availability, and pending records whether
 * refreshTask is currently registered for connectivity-change broadcasts. Unregistering is skipped
 * unless pending is set. When availability changes, a ConnectivityNotifier is posted to the UI
 * thread through Glide's Util.postOnUiThread.
 */
package unnamed;

import android.content.IntentFilter;
import android.util.Log;

public final class ConnectivityTask implements Runnable {
    public final int mode;
    public final NetworkConnectivityMonitor monitor;

    public ConnectivityTask(NetworkConnectivityMonitor monitor, int mode) {
        this.mode = mode;
        this.monitor = monitor;
    }

    // Mode 0 registers the connectivity receiver, mode 1 unregisters it,
    // any other mode re-checks connectivity and posts a notification when it changed.
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NetworkConnectivityMonitor monitor = this.monitor;
                // The current availability is stored before registering, so the first broadcast is
                // compared against a fresh value.
                monitor.registered = monitor.isNetworkAvailable();
                try {
                    NetworkConnectivityMonitor owner = this.monitor;
                    owner.appContext.registerReceiver(owner.refreshTask, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                    // Unregistering in case 1 checks this flag before it calls unregisterReceiver.
                    this.monitor.pending = true;
                    return;
                } catch (SecurityException e) {
                    // 5 is Log.WARN, so this message appears only when warnings are loggable for
                    // this tag.
                    if (Log.isLoggable("ConnectivityMonitor", 5)) {
                        Log.w("ConnectivityMonitor", "Failed to register", e);
                    }
                    // The receiver was not registered, so pending stays false and a later case 1
                    // does nothing.
                    this.monitor.pending = false;
                    return;
                }
            case 1:
                if (this.monitor.pending) {
                    this.monitor.pending = false;
                    NetworkConnectivityMonitor owner = this.monitor;
                    owner.appContext.unregisterReceiver(owner.refreshTask);
                    return;
                }
                return;
            default:
                // The old and new values are compared. For example, false then true logs a message
                // and posts a notifier, while true then true does nothing.
                boolean previous = this.monitor.registered;
                NetworkConnectivityMonitor current = this.monitor;
                current.registered = current.isNetworkAvailable();
                if (previous != this.monitor.registered) {
                    // 3 is Log.DEBUG.
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + this.monitor.registered);
                    }
                    NetworkConnectivityMonitor owner = this.monitor;
                    boolean connected = owner.registered;
                    ConnectivityNotifier connectivityNotifier = new ConnectivityNotifier(owner, connected, 2);
                    com.bumptech.glide.util.Util.postOnUiThread(connectivityNotifier);
                    return;
                }
                return;
        }
    }
}
