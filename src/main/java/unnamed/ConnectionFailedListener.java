package unnamed;

/**
 * Receives the result when a connection attempt fails.
 */
public interface ConnectionFailedListener {

  void onConnectionFailed(ConnectionResult connectionResult);
}
