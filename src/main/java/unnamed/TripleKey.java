/*
 * Three-string key that extends BaseKey's first and second values with a tag. All three parts take
 * part in equals and hashCode. Text output comes from Describer.DEFAULT in two forms.
 */
package unnamed;

import java.util.Arrays;

public final class TripleKey extends BaseKey {
    public final String tag;

    public TripleKey(final String value1, final String value2, final String value3) {
        super(value1, value2);
        this.tag = value3;
    }

    @Override
    public final String describe() {
        // describe and toString differ only in the boolean passed to the shared describer.
        return Describer.DEFAULT.format(true, this);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so a BaseKey with the same first and second values never
        // equals a TripleKey.
        if (obj.getClass().equals(TripleKey.class)) {
            TripleKey other = (TripleKey) obj;
            // Each part matches when both sides are null or equals holds, so null parts compare
            // without throwing.
            if (first == other.first || (first != null && first.equals(other.first))) {
                if (second == other.second || (second != null && second.equals(other.second))) {
                    if (tag == other.tag || (tag != null && tag.equals(other.tag))) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = super.hashCode();
        // Arrays.hashCode of a one-element array is 31 plus the tag's hash, or 31 for a null tag;
        // for example, a parent hash of 5 with a null tag gives 5*31 + 31 = 186.
        return (i * 31) + Arrays.hashCode(new Object[]{this.tag});
    }

    @Override
    public final String toString() {
        return Describer.DEFAULT.format(false, this);
    }
}
