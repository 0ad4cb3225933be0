/*
 * Holds only a name. equals and hashCode stay as Object's, so two keys made with the same name are
 * still different keys.
 */
package unnamed;

/**
 * The key of one attribute of a transport or call (such as the remote address). Keys compare by
 * identity; the name is only for reading.
 */
public final class AttributeKey {
    public final String debugString;

    public AttributeKey(String debugString) {
        this.debugString = debugString;
    }

    @Override
    public String toString() {
        return debugString;
    }
}
