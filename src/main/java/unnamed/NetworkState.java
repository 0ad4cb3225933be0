/*
 * Takes a snapshot of the active network as a state and type pair with value equality, so a
 * listener can compare a fresh reading with the previous one. current queries ConnectivityManager
 * and falls back to idle() when the service or the active network is missing; fromContext makes
 * the same call.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A reading of the active network: its state (connected, connecting, disconnected...) and its
 * type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE..., or -1 for none). Two readings are equal
 * when state and type match, so repeated reports of the same network can be dropped.
 */
public final class NetworkState {

    public final NetworkInfo.State state;
    public final int type;

    public NetworkState(NetworkInfo.State state, int type) {
        this.state = state;
        this.type = type;
    }

    /** The active network as the ConnectivityManager reports it now; idle() when there is none. */
    @SuppressWarnings("deprecation")
    public static NetworkState current(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and getActiveNetworkInfo returns null when there is no
        // active network; both cases give the idle reading.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return idle();
        }
        return new NetworkState(info.getState(), info.getType());
    }

    /** Same as current(context). */
    public static NetworkState fromContext(Context context) {
        return current(context);
    }

    /** No network: what is reported while the device dozes without an exemption. */
    public static NetworkState idle() {
        return new NetworkState(NetworkInfo.State.DISCONNECTED, -1);
    }

    public boolean isConnected() {
        return state == NetworkInfo.State.CONNECTED;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) o;
        // Compares the enum by identity and the type as an int, so CONNECTED with type 1 equals
        // any other CONNECTED reading with type 1.
        return state == other.state && type == other.type;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal readings get equal hashes; state must not
        // be null here.
        return 31 * state.hashCode() + type;
    }

    @Override
    public String toString() {
        return "NetworkState{state=" + state + ", type=" + type + "}";
    }
}
