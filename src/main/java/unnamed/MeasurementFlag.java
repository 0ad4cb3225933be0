/*
 * Pairs a setting name with its built-in value; the value's type decides which MeasurementConfig
 * getter can read it.
 */
package unnamed;

/**
 * A measurement setting by name with its built-in value (a Boolean or a Long).
 */
public final class MeasurementFlag {
    public final String name;
    public final Object defaultValue;

    public MeasurementFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
