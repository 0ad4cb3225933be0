/*
 * Stateless helpers: one shared sentinel that is compared by identity, and a hex formatter.
 */
package unnamed;

/**
 * Two small helpers the program keeps under this name (the shape corners themselves are
 * material's com.google.android.material.shape.CornerTreatment): the marker for removed slots,
 * and the identity hex used in task descriptions.
 */
public final class CornerTreatment {
    /** Stands in a SparseObjectMap slot whose value was removed. */
    public static final Object DELETED = new Object();

    private CornerTreatment() {
    }

    /** The object's identity hash in hex, e.g. "1b6d3586". */
    public static String identityHex(Object object) {
        // Identity hashes are not unique, so two objects can print the same hex; the output is
        // lowercase with no leading zeros.
        return Integer.toHexString(System.identityHashCode(object));
    }
}
