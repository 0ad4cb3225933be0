/*
 * Hands out a ConscryptSslSocketAdapter for SSL sockets that Conscrypt recognizes.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        // When support is unavailable, the short-circuit means Conscrypt.isConscrypt is never
        // called.
        return ConscryptSupport.available && Conscrypt.isConscrypt(sslSocket);
    }

    @Override
    public final SslSocketAdapter buildSocketAdapter(SSLSocket sslSocket) {
        return new ConscryptSslSocketAdapter();
    }
}
