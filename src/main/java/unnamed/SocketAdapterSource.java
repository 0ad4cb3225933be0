/*
 * Pairs a test for one kind of socket with a factory for that kind's adapter; building can fail
 * with NoSuchMethodException, which callers must handle.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Finds the TLS socket adapter for a kind of socket: isSupported tells whether the socket is of
 * its kind, buildSocketAdapter makes the adapter for it.
 */
public interface SocketAdapterSource {
    boolean isSupported(SSLSocket socket);

    SslSocketAdapter buildSocketAdapter(SSLSocket socket) throws NoSuchMethodException;
}
