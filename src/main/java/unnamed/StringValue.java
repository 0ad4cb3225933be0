/*
 * Immutable wrapper that exposes a Java string as a runtime value; both accessors return the same
 * string unchanged.
 */
package unnamed;

/**
 * A string value of the script runtime.
 */
public final class StringValue implements SourceMessage {
    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
