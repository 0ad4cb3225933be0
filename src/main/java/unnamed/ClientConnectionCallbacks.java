/*
 * Implements both connection callback interfaces and sends each callback on to the helper stored
 * in the public helper field. That field is set after construction and must hold a helper before
 * the client connects. Each callback first runs the attachment check, with its message, and only
 * then uses helper. Connected and suspended events go straight to the helper. A failure goes to
 * the helper's connection handler while the helper's lock is held, along with the client key and
 * the resolve flag fixed at construction.
 */
package unnamed;

import android.os.Bundle;

/**
 * Forwards client connection callbacks to the helper attached to it.
 */
public final class ClientConnectionCallbacks implements ConnectionCallbacks, ConnectionFailedListener {

  public final StyleKey clientKey;
  public final boolean resolveOnFailure;
  public StateManager helper;

  public ClientConnectionCallbacks(StyleKey client, boolean resolveOnFailure) {
    clientKey = client;
    this.resolveOnFailure = resolveOnFailure;
  }

  @Override
  public final void onConnected(Bundle connectionHint) {
    MaterialShapeUtils.checkAttached(helper,
      "Callbacks must be attached to a ClientConnectionHelper instance "
        + "before connecting the client.");

    helper.onConnected(connectionHint);
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    MaterialShapeUtils.checkAttached(helper,
      "Callbacks must be attached to a ClientConnectionHelper instance "
        + "before connecting the client.");

    helper.onConnectionSuspended(cause);
  }

  @Override
  public final void onConnectionFailed(ConnectionResult result) {
    // The final fields are read into locals before the attachment check and are passed unchanged
    // to the failure handler.
    StyleKey client = clientKey;
    boolean resolveForConnectionFailure = resolveOnFailure;
    MaterialShapeUtils.checkAttached(helper,
      "Callbacks must be attached to a ClientConnectionHelper instance "
        + "before connecting the client.");

    StateManager connectionHelper = helper;
    // The lock is taken before handleFailure and released in finally, so it is freed even if the
    // handler throws.
    connectionHelper.lock.lock();
    try {
      connectionHelper.connectionHandler.handleFailure(result, client, resolveForConnectionFailure);
    } finally {
      connectionHelper.lock.unlock();
    }
  }
}
