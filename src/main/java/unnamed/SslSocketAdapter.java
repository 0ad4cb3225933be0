/*
 * Contract for provider-specific TLS setup: an implementation reports whether its provider is
 * present and which sockets it owns, writes the ALPN and host-name settings, and reads back the
 * selected protocol.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Sets up the TLS extensions (ALPN protocols, host name) on one provider's sockets and reads the
 * negotiated protocol back.
 */
public interface SslSocketAdapter {
    /** Whether this adapter's provider is present. */
    boolean isSupported();

    /**
     * True when this adapter can handle the given socket's implementation.
     */
    boolean matchesSocket(SSLSocket sslSocket);

    /** The negotiated application protocol, or null. */
    String getSelectedProtocol(SSLSocket sslSocket);

    /**
     * Applies the host name and the ALPN protocol list to the socket; may fail with IOException.
     */
    void configureTlsExtensions(SSLSocket sslSocket, String hostname, List protocols) throws IOException;
}
