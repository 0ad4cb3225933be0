/*
 * Gives a possibly null Double its script-style text form; toString returns the same text.
 */
package unnamed;

/**
 * A number value of the script runtime. The value may be null (a number entity without a value);
 * it then reads as "null". Whole numbers read without a fraction: 3.0 reads as "3".
 */
public final class NumberValue implements SourceMessage {
    public final Double value;

    public NumberValue(Double value) {
        this.value = value;
    }

    @Override
    public String stringValue() {
        if (value == null) {
            return "null";
        }
        double d = value;
        // Whole values under 1e15 in magnitude print as a long, so 3.0 gives "3". A value of 2.5
        // fails the rint check and gives "2.5", and NaN also fails it and prints "NaN".
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
