/*
 * Closeable connector opening a SocketConnection to an address with parameters and callback.
 */
package unnamed;

import java.io.Closeable;
import java.net.SocketAddress;

public interface SocketConnector extends Closeable {
   SocketConnection connect(SocketAddress address, ConnectParams params, ConnectCallback callback);
}
