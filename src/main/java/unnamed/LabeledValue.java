package unnamed;

/**
 * Only the label is kept; it is also the whole text form of this value.
 */
public final class LabeledValue {
    public static final ValueCallback defaultInstance = new ValueCallback(6);
    public final String label;

    public LabeledValue(final String label, final Object unit) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
