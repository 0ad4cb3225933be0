/*
 * One abstract method plus a default alias, so implementations only supply onConnectivityChanged.
 */
package unnamed;

/**
 * Receives the network state whenever it may have changed. update is the name the idle-mode
 * receiver uses; it passes the state on unchanged.
 */
public interface ConnectivityListener {
    void onConnectivityChanged(NetworkState state);

    default void update(NetworkState state) {
        onConnectivityChanged(state);
    }
}
