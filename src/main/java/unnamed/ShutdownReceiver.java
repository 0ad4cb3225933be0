/*
 * Releases every ReceiverRegistry entry under ReceiverRegistry.LOCK when a broadcast arrives. It
 * then unregisters itself through the application context it was built with, so later broadcasts
 * no longer reach it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicReference;

// On the broadcast, calls release() on every entry of ReceiverRegistry
// and then unregisters itself.
public final class ShutdownReceiver extends BroadcastReceiver {

    public final Context appContext;

    public static final AtomicReference<Object> receiverHolder =
            new AtomicReference<>(null);

    public ShutdownReceiver(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holding the shared lock keeps RECEIVERS from being changed by code synchronized on the
        // same lock while it is iterated.
        synchronized (ReceiverRegistry.LOCK) {
            for (ReceiverRegistry registry : ReceiverRegistry.RECEIVERS.values()) {
                registry.release();
            }
        }
        appContext.unregisterReceiver(this);
    }
}
