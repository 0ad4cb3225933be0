/*
 * Names a TLS cipher suite and shares a registry of interned instances; toString gives back the
 * Java name.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * A TLS cipher suite by its Java name, e.g. "TLS_AES_128_GCM_SHA256". One instance per name is
 * kept in instances (see AppUtils.lookupCipherSuite), so suites can be compared by identity.
 */
public final class CipherSuite {
    /**
     * Insertion-ordered, so iterating it follows the order in which suites were first added.
     */
    public static final LinkedHashMap instances = new LinkedHashMap();

    public final String javaName;

    public CipherSuite(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
