/*
 * Defers calls while the client is not connected and runs them later in arrival order; execute and
 * resumeConnection share the pending list.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.ArrayList;

/**
 * One API's connection to Google Play services: client is the API's client, and pending holds
 * the calls made while it was not connected. resumeConnection (DispatchRunnable id 11, run
 * once the client reports it is connected) sends them in the order they came.
 */
public final class ConnectionHolder {
    public final Api.Client client;
    public final ArrayList<Runnable> pending = new ArrayList<>();

    public ConnectionHolder(Api.Client client) {
        this.client = client;
    }

    /** Runs call now when the client is connected, else when the connection resumes. */
    public void execute(Runnable call) {
        if (client.isConnected()) {
            call.run();
        } else {
            pending.add(call);
        }
    }

    public void resumeConnection() {
        // The list is copied and cleared before anything runs. A call that re-enters execute while
        // the client is still disconnected is then queued for the next resume, not added to the
        // list being iterated.
        ArrayList<Runnable> calls = new ArrayList<>(pending);
        pending.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }
}
