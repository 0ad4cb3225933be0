/*
 * Supplies SSL socket adapters. isSupported answers false for every socket, and buildSocketAdapter
 * returns a new BcAlpnProvider without looking at the socket.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterFactory implements SocketAdapterSource {

    public SocketAdapterFactory() {
    }

    @Override
    public final boolean isSupported(SSLSocket socket) {
        boolean enabled = AlpnSupport.enabled;
        return false;
    }

    @Override
    public final SslSocketAdapter buildSocketAdapter(SSLSocket socket) {
        return new BcAlpnProvider();
    }
}
