/*
 * Adapts a Bouncy Castle JSSE socket to SslSocketAdapter for ALPN. isEnabled reads a flag from
 * BcAlpnConfigKt, getSelectedProtocol reads the negotiated protocol from the socket, and
 * setProtocols writes the protocol list into the socket's parameters only when supportsAlpn allows
 * it.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BcAlpnProvider implements SslSocketAdapter {

    public static final SocketAdapterFactory instance = new SocketAdapterFactory();

    @Override
    public final boolean supportsAlpn(SSLSocket socket) {
        return false;
    }

    @Override
    public final boolean isEnabled() {
        boolean enabled = BcAlpnConfigKt.enabled;
        return BcAlpnConfigKt.enabled;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        // The cast means any socket passed here must be a BCSSLSocket, or a ClassCastException is
        // thrown.
        String applicationProtocol = ((BCSSLSocket) socket).getApplicationProtocol();
        if (applicationProtocol != null) {
            // An empty protocol name is returned as null, the same as when the socket reports no
            // protocol.
            if (applicationProtocol.equals("")) {
                return null;
            }
            return applicationProtocol;
        }
        return null;
    }

    @Override
    public final void setProtocols(SSLSocket socket, String hostname, List protocols) {
        if (supportsAlpn(socket)) {
            BCSSLSocket sslSocket = (BCSSLSocket) socket;
            // Reading the current parameters and writing them back keeps the socket's other
            // settings and replaces only the application protocol list.
            BCSSLParameters sslParams = sslSocket.getParameters();
            ProtocolSettings settings = ProtocolSettings.instance;
            sslParams.setApplicationProtocols((String[]) ComponentHelper.protocolStrings(protocols).toArray(new String[0]));
            sslSocket.setParameters(sslParams);
        }
    }
}
