/*
 * Singleton facade that forwards cipher suite lookups by name to one shared AppUtils.
 */
package unnamed;

/**
 * The shared lookup of cipher suites by Java name; the same name (or its TLS_/SSL_ twin)
 * always gives the same CipherSuite.
 */
public final class CipherSuites {
    public static final CipherSuites instance = new CipherSuites();

    /**
     * Created once along with the singleton, so every lookup goes through the same AppUtils.
     */
    private final AppUtils lookup = new AppUtils(0);

    public CipherSuite forJavaName(String javaName) {
        return lookup.lookupCipherSuite(javaName);
    }
}
