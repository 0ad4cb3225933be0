/*
 * Groups the outcome of one TLS handshake. The constructor stores the version, the suite and both
 * certificate lists without checking any of them.
 */
package unnamed;

import java.util.List;

/**
 * What a TLS handshake settled: the protocol version, the cipher suite, and the certificates
 * this side sent and the peer sent (empty lists when none).
 */
public final class Handshake {
    public final TlsVersion tlsVersion;
    public final CipherSuite cipherSuite;
    /**
     * Certificates this side presented. An empty list, not null, means none were sent.
     */
    public final List localCertificates;
    public final List peerCertificates;

    public Handshake(TlsVersion tlsVersion, CipherSuite cipherSuite, List localCertificates, List peerCertificates) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.localCertificates = localCertificates;
        this.peerCertificates = peerCertificates;
    }
}
