/*
 * Immutable value that pairs a nonce with a cloud project number and gives value-based equals,
 * hashCode and toString.
 */
package unnamed;

public final class IntegrityTokenRequest {

    public final String nonce;
    public final Long cloudProjectNumber;

    public IntegrityTokenRequest(String nonce, Long cloudProjectNumber) {
        this.nonce = nonce;
        this.cloudProjectNumber = cloudProjectNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntegrityTokenRequest) {
            IntegrityTokenRequest other = (IntegrityTokenRequest) obj;
            // Both fields are dereferenced, so a null nonce or project number throws a
            // NullPointerException here and in hashCode.
            return nonce.equals(other.nonce)
                && cloudProjectNumber.equals(other.cloudProjectNumber);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then multiplies by 1000003 and XORs in each field's hash in turn; int
        // overflow wraps silently.
        int h = 1;
        h *= 1000003;
        h ^= nonce.hashCode();
        h *= 1000003;
        h ^= cloudProjectNumber.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "IntegrityTokenRequest{"
            + "nonce=" + nonce + ", "
            + "cloudProjectNumber=" + cloudProjectNumber
            + "}";
    }

}
