/*
 * Checks network connectivity through a supplied ConnectivityManager and schedules background work
 * as ConnectivityTask instances. isReady and refresh each queue a task on one shared serial
 * executor, and isReady reports true at once without waiting for it.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;

public final class NetworkConnectivityMonitor implements Refreshable {
    /**
     * Static, so every monitor shares it; the serial executor runs queued tasks one at a time in
     * submission order.
     */
    public static final Executor executor = AsyncTask.SERIAL_EXECUTOR;
    public final Context appContext;
    public final Supplier connectivityProvider;
    public volatile boolean pending;
    public volatile boolean registered;
    public final DispatchingReceiver refreshTask = new DispatchingReceiver(18, this);
    public final ConnectivityListener2 listener;

    public NetworkConnectivityMonitor(Context context, Supplier contextSupplier, ConnectivityListener2 connectivityListener) {
        // The application context is kept so the monitor does not hold on to the caller's
        // activity.
        this.appContext = context.getApplicationContext();
        this.connectivityProvider = contextSupplier;
        this.listener = connectivityListener;
    }

    public final boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = ((ConnectivityManager) this.connectivityProvider.get()).getActiveNetworkInfo();
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to determine connectivity status when connectivity changed", e);
            }
            // A failed lookup counts as connected.
            return true;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public final boolean isReady() {
        executor.execute(new ConnectivityTask(this, 0));
        return true;
    }

    @Override
    public final void refresh() {
        executor.execute(new ConnectivityTask(this, 1));
    }
}
