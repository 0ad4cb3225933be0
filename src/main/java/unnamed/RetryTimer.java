/*
 * Holds the online-state tracker's fields, which other code reads and sets directly. transition
 * only stores the new state, and logError warns at most once per instance because nothing here
 * resets warned.
 */
package unnamed;

import android.util.Log;

/**
 * Tracks whether the backend is reachable: state 0 unknown, 1 waiting for the first answer
 * (timeout pending), 2 online, 3 offline. The timeout (DispatchRunnable2 kind 28) turns a
 * silent backend offline.
 */
public final class RetryTimer {
    public int state;
    /** The pending timeout, or null. */
    public Object timeout;
    public boolean warned;

    /** Warns once that the client works offline, with the reason. */
    public final void logError(String reason) {
        if (!warned) {
            Log.w("OnlineStateTracker", "Could not reach the backend. " + reason
                    + "The client will operate in offline mode until it can reach the backend.");
            warned = true;
        }
    }

    public final void transition(int newState) {
        state = newState;
    }
}
