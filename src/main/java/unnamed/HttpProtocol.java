/*
 * Lists the HTTP protocol variants, each paired with its ALPN token.
 */
package unnamed;

/**
 * The HTTP protocols a connection can speak, each with the name it goes by in ALPN
 * negotiation (protocol).
 */
public enum HttpProtocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2"),
    H2_PRIOR_KNOWLEDGE("h2_prior_knowledge"),
    QUIC("quic");

    /** The ALPN name, e.g. "h2". */
    public final String protocol;

    HttpProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        // Printing a value yields its wire name, for example "http/1.1", not the constant name
        // HTTP_1_1.
        return protocol;
    }
}
