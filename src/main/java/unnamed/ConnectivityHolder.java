/*
 * One broadcast receiver is registered for both actions and forwards what it receives to this
 * holder's handler, so messages arrive on the handler's thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * Watches network and airplane-mode changes and hands them to handler: message 9 with the active
 * NetworkInfo (null: no network), message 10 with arg1 1 for airplane mode on, 0 for off.
 */
public final class ConnectivityHolder {
    public final Handler handler;
    public final DispatchingReceiver receiver = new DispatchingReceiver(this);

    public ConnectivityHolder(Handler handler) {
        this.handler = handler;
    }

    public final void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public final void unregister(Context context) {
        // Uses the same receiver object that register added. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so each unregister must follow a register.
        context.unregisterReceiver(receiver);
    }
}
