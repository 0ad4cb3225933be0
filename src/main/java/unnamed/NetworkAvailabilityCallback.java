/*
 * ConnectivityManager callback that reads a fresh NetworkState from the context whenever a network
 * becomes available or is lost, and forwards it. Kind 0 means target is a ConnectivityCallback.
 * Any other kind means target is a ConnectivityTracker whose listener field is a
 * ConnectivityListener.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
  public final Context context;
  public final Object target;
  public final int kind;

  public NetworkAvailabilityCallback(Object target, Context context, int kind) {
    this.kind = kind;
    this.target = target;
    this.context = context;
  }

  @Override
  public void onAvailable(Network network) {
    switch (kind) {
      // If target does not have the type that kind implies, a ClassCastException is thrown.
      default:
        ((ConnectivityListener) ((ConnectivityTracker) target).listener)
            .onConnectivityChanged(NetworkState.fromContext(context));
        break;

      case 0:
        ((ConnectivityCallback) target).onConnectivityChanged(NetworkState.fromContext(context));
        break;
    }
  }

  @Override
  public void onLost(Network network) {
    // Losing a network goes down the same path: the state is read again from the context, not
    // assumed to be disconnected.
    switch (kind) {
      default:
        ((ConnectivityListener) ((ConnectivityTracker) target).listener)
            .onConnectivityChanged(NetworkState.fromContext(context));
        break;

      case 0:
        ((ConnectivityCallback) target).onConnectivityChanged(NetworkState.fromContext(context));
        break;
    }
  }
}
