/*
 * Holds suppliers that answer from a flag's declared default, not from a read value; the private
 * constructor keeps the class from being instantiated.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Readers of measurement settings for code that asks for a setting before the config does
 * (as the library's flag suppliers). BACKGROUND: whether the app going to the background is
 * only logged with its time instead of sending the "_ab" event.
 */
public final class FlagSuppliers {
    /**
     * True only when the default is Boolean.TRUE; a null or non-Boolean default gives false.
     */
    public static final Supplier<Boolean> BACKGROUND = () -> Boolean.TRUE.equals(MeasurementFlags.BACKGROUND_TIMESTAMP.defaultValue);

    private FlagSuppliers() {
    }
}
