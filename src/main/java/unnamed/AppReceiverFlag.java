/*
 * A holder that cannot be instantiated; its one method only makes sure the measurement flags are
 * loaded.
 */
package unnamed;

/** The app receiver's setting (MeasurementFlags.APP_RECEIVER_TRIGGERS). */
public final class AppReceiverFlag {
    private AppReceiverFlag() {
    }

    /** Loads the measurement settings before the flag is read. */
    public static void load() {
        ConfigFlags.ensureLoaded();
    }
}
