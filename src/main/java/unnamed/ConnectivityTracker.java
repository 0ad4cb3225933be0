/*
 * Each call to provide returns a stream. Subscribing creates an emitter, stores it in listener,
 * registers a network callback and a doze receiver that both report through this tracker, and
 * emits the current state. Disposing unregisters both and clears listener only if it still holds
 * this subscription's emitter. The tracker keeps a single listener, so a newer subscription takes
 * over the reports from an older one.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;

/**
 * Watches the network from API 23 on. Each subscription gets the current state at once, then a
 * new state whenever a network with internet access comes or goes (NetworkAvailabilityCallback)
 * and whenever the device enters or leaves doze (DispatchingReceiver kind 13, which reports "no
 * network" while the app is not exempt from battery optimisation). Both report to listener.
 */
public final class ConnectivityTracker implements ContextProvider {

    public final int kind;
    /** The current subscription's emitter; null when nobody subscribes. */
    public ConnectivityListener listener;

    public ConnectivityTracker(int kind) {
        this.kind = kind;
    }

    @Override
    public BaseVisitor provide(Context context) {
        ConnectivityTracker tracker = this;
        return new BaseVisitor() {
            @Override
            public void subscribeActual(Observer observer) {
                NetworkStateEmitter emitter = new NetworkStateEmitter(observer);
                // Set before anything is registered, so a callback that fires at once already
                // finds the emitter.
                tracker.listener = emitter;
                observer.onSubscribe(emitter);

                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only networks that can reach the internet and are not restricted to privileged
                // apps count.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                        .build();
                NetworkAvailabilityCallback callback = new NetworkAvailabilityCallback(tracker, context, kind);
                manager.registerNetworkCallback(request, callback);
                DispatchingReceiver idleReceiver = new DispatchingReceiver(13, tracker);
                // RECEIVER_NOT_EXPORTED is passed through ContextCompat, which applies the flag on
                // platform versions that support it.
                ContextCompat.registerReceiver(context, idleReceiver,
                        new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);

                emitter.setOnDispose(() -> {
                    // Each unregister is wrapped on its own, so a failure in the first does not
                    // skip the second.
                    try {
                        manager.unregisterNetworkCallback(callback);
                    } catch (Exception ignored) {
                        // Already unregistered.
                    }
                    try {
                        context.unregisterReceiver(idleReceiver);
                    } catch (Exception ignored) {
                        // Already unregistered.
                    }
                    // A newer subscription may already have replaced listener; clearing only this
                    // emitter leaves that newer one in place.
                    if (tracker.listener == emitter) {
                        tracker.listener = null;
                    }
                });
                // The first state is sent after registration, so a change in between is reported
                // by the callbacks rather than missed, though it may reach the observer before
                // this snapshot.
                emitter.onConnectivityChanged(NetworkState.current(context));
            }
        };
    }
}
