package unnamed;

/**
 * TLS authentication choices. Declaration order fixes each constant's ordinal.
 */
public enum TlsAuthMode {
    FAKE,
    MTLS,
    CUSTOM_MANAGERS
}
