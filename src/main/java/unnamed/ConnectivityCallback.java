/*
 * A callback with a single method, so it can be given as a lambda.
 */
package unnamed;

/**
 * Told the network state when a network comes or goes; the target of a
 * NetworkAvailabilityCallback of kind 0.
 */
public interface ConnectivityCallback {
    void onConnectivityChanged(NetworkState state);
}
