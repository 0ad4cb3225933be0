package unnamed;

/**
 * Adds nothing to IntValueBase. All value handling is inherited.
 */
public final class IntLimitedValue extends IntValueBase {
    public IntLimitedValue(int value) {
        super(value);
    }
}
