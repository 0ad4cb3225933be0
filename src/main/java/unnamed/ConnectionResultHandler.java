/*
 * Sends a connection result to the client. On success the client is notified with its own
 * settings. On failure the result goes to the client's failure listener, and is dropped when no
 * listener is set.
 */
package unnamed;

import java.util.Objects;

public final class ConnectionResultHandler implements OnResultListener {
    public final ConnectionClient client;

    public ConnectionResultHandler(ConnectionClient client) {
        this.client = Objects.requireNonNull(client);
    }

    @Override
    public final void onResult(ConnectionStatus connectionResult) {
        ConnectionClient client = this.client;
        if (connectionResult.isSuccess()) {
            client.notifySuccess(null, client.getSettings());
            return;
        }
        ConnectionFailedListener callback = client.connectionFailedListener;
        if (callback != null) {
            callback.onConnectionFailed(connectionResult);
        }
    }
}
