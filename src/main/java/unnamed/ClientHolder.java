/*
 * Holds the listener through which a pending Play services client is told how its connection
 * attempt ended.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * A Play services client waiting for sign-in: callback hears the outcome. DispatchRunnable
 * id 13 tells it SIGN_IN_REQUIRED (4) when the sign-in could not start.
 */
public final class ClientHolder {
    /** Hears how the connection attempt ended. */
    public interface Callback {
        void onConnectionResult(ConnectionResult result);
    }

    public final Callback callback;

    public ClientHolder(Callback callback) {
        this.callback = callback;
    }
}
