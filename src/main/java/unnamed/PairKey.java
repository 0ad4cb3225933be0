/*
 * Composite key made of a MessageStyle and a name, equal only when both parts are equal. hashCode
 * adds the two parts' hashes, and equals compares hashes first to reject most mismatches early.
 * Both fields are dereferenced, so neither may be null.
 */
package unnamed;

public final class PairKey {

    public final MessageStyle source;
    public final String name;

    public PairKey(MessageStyle imageData, String name) {
        this.source = imageData;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PairKey) {
            PairKey pairKey = (PairKey) obj;
            if (hashCode() == pairKey.hashCode() && this.source.equals(pairKey.source) && this.name.equals(pairKey.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.source.hashCode() + this.name.hashCode();
    }
}
