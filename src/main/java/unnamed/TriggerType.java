/*
 * Trigger kinds with fixed numbers. UNRECOGNIZED carries -1, and asking for its number logs an
 * error and returns 0.
 */
package unnamed;

public enum TriggerType implements EnumLite {
    UNKNOWN_TRIGGER(0),
    APP_LAUNCH(1),
    ON_FOREGROUND(2),
    UNRECOGNIZED(-1);

    public final int value;

    private TriggerType(final int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return value;
        }
        Logger3.error("Can't get the number of an unknown enum value.");
        return 0;
    }
}
