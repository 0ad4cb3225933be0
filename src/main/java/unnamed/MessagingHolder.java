/*
 * Ends a scheduled token sync, or puts it off until a network is up. run checks whether the
 * current token needs a refresh and whether a network is connected. With a stale token and no
 * network it registers a connectivity receiver that points back at this object and returns,
 * leaving syncScheduledOrRunning set. In every other case it clears that flag while holding the
 * messaging object's monitor.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * The push-messaging token sync. Run without a network, it waits for connectivity (a
 * DispatchingReceiver of kind 21 runs it again once a network is up); otherwise the sync is done.
 */
public final class MessagingHolder implements Runnable {
    public final Object messaging;

    public MessagingHolder(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

    /** Whether a network is connected, so the sync can reach the server. */
    public final boolean isEnabled() {
        Context context = ((FirebaseMessaging) messaging).context;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void run() {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) messaging;
        // Waiting happens only when both hold, so a fresh token or any connected network ends the
        // sync at once.
        if (firebaseMessaging.tokenNeedsRefresh(firebaseMessaging.getTokenWithoutTriggeringSync()) && !isEnabled()) {
            DispatchingReceiver receiver = new DispatchingReceiver();
            receiver.target = this;
            receiver.registerConnectivityReceiver();
            return;
        }
        // The early return above leaves the flag set while this sync waits; only this branch
        // clears it.
        synchronized (firebaseMessaging) {
            firebaseMessaging.syncScheduledOrRunning = false;
        }
    }
}
