/*
 * Wraps a nullable Boolean as a script value; stringValue and toString both give true, false or
 * null.
 */
package unnamed;

/**
 * A boolean value of the script runtime. The value may be null (a boolean entity without a
 * value); it then reads as "null".
 */
public final class BooleanValue implements SourceMessage {
    public final Boolean value;

    public BooleanValue(Boolean value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        // For a Boolean argument String.valueOf(Object) is chosen, so a null value gives text
        // rather than throwing.
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
