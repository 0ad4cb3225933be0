package unnamed;

/**
 * What is known about the device's network connection when an event is logged; see
 * NetworkConnectionInfo for the network type and mobile subtype it holds.
 */
public abstract class ConnectionInfo {
}
