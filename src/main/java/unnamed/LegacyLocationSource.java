/*
 * Turns the system connectivity broadcast into a stream. Each subscriber gets its own emitter and
 * receiver, hears the current network state at once and again after each broadcast, and disposing
 * the emitter unregisters that subscriber's receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

/**
 * Kind 10: watches the network before API 23. Each subscription gets the current state at once,
 * then a new state on every system connectivity broadcast.
 */
public final class LegacyLocationSource implements ContextProvider {

    public final int kind;

    public LegacyLocationSource(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("deprecation")
    public BaseVisitor provide(Context context) {
        return new BaseVisitor() {
            @Override
            public void subscribeActual(Observer observer) {
                NetworkStateEmitter emitter = new NetworkStateEmitter(observer);
                // The observer gets the emitter before any state is sent, so it can dispose even
                // during the first delivery.
                observer.onSubscribe(emitter);
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        emitter.onConnectivityChanged(NetworkState.current(c));
                    }
                };
                // The receiver is registered before the first state is read and sent, so a change
                // right after that read still reaches the observer.
                ContextCompat.registerReceiver(context, receiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
                emitter.setOnDispose(() -> {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception ignored) {
                        // Already unregistered.
                    }
                });
                emitter.onConnectivityChanged(NetworkState.current(context));
            }
        };
    }
}
