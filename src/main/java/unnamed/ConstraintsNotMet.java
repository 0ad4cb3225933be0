/*
 * Immutable constraints state that carries an int reason; two instances are equal exactly when
 * their reasons match, and the reason doubles as the hash, which keeps hashCode consistent with
 * equals.
 */
package unnamed;

public final class ConstraintsNotMet extends ConstraintsState
{
    public final int reason;
    
    public ConstraintsNotMet(final int reason) {
        this.reason = reason;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConstraintsNotMet)) {
            return false;
        }
        final ConstraintsNotMet other = (ConstraintsNotMet)o;
        return this.reason == other.reason;
    }
    
    @Override
    public final int hashCode() {
        return this.reason;
    }
    
    @Override
    public final String toString() {
        return "ConstraintsNotMet(reason=" + this.reason + ")";
    }
}
