/*
 * Static helper that wraps an action in a bare Intent and hands it to a LocalBroadcaster.
 */
package unnamed;

import android.content.Intent;

/**
 * Sends a local broadcast with only an action, as the player backends do to make the player
 * widgets refresh.
 */
public final class BroadcastSender {
    private BroadcastSender() {
    }

    public static void send(String action, LocalBroadcaster broadcaster) {
        // A null broadcaster makes the call do nothing instead of failing.
        if (broadcaster != null) {
            broadcaster.sendBroadcast(new Intent(action));
        }
    }
}
