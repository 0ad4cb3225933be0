/*
 * Static helpers with no shared state: layout inflation, string concatenation, size arithmetic for
 * the binary message format, and exceptions built for unexpected values.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shared helpers: inflating item layouts for a parent, joining text, and the size of a
 * length-delimited field in the binary message format.
 */
public class StringFormat {

    /** Inflates layout with the parent's context, laid out for root; attached only when attach is true. */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // parent only provides the context; root, which may differ from it or be null, supplies
        // the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** A builder holding text, number and suffix, e.g. ("Conteiner", 2, "tip") -> "Conteiner2tip". */
    public static StringBuilder build(String text, int number, String suffix) {
        StringBuilder sb = new StringBuilder(text);
        sb.append(number);
        sb.append(suffix);
        return sb;
    }

    /** text + number + suffix. */
    public static String concat(String text, int number, String suffix) {
        return text + number + suffix;
    }

    /** Appends value and suffix to sb and returns the whole text. */
    public static String formatWith(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        // sb is changed in place, so a builder from build can be extended; for example, build("a",
        // 1, "b") followed by formatWith(sb, 7L, "c") gives "a1b7c".
        return sb.toString();
    }

    /**
     * total plus one length-delimited field: its tag, the varint that holds the length, and the
     * payload of size bytes.
     */
    public static int addLengthDelimitedSize(int length, int size, int tagSize, int total) {
        // Example: length 300, size 300, tagSize 1 and total 10 give 10 + 1 + 2 + 300 = 313,
        // because 300 needs two varint bytes.
        return total + tagSize + varintSize(length) + size;
    }

    /** Bytes the unsigned varint encoding of value takes (1 to 5). */
    private static int varintSize(int value) {
        // Each test checks that no bit at or above position 7, 14, 21 or 28 is set; for example,
        // 127 fits in 1 byte and 128 needs 2.
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        // A negative value has its top bit set, so it always takes 5 bytes.
        return 5;
    }

    /** The exception that stops a cleared container still holding value. */
    public static RuntimeException toThrowable(Object value) {
        // A RuntimeException value is returned as it is for the caller to throw; any other value
        // is wrapped together with its text.
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        return new IllegalStateException("Unexpected entry: " + value);
    }

    /** The exception for a value that cannot be encoded. */
    public static RuntimeException unsupported(Object value) {
        // Only builds the exception; the caller throws it.
        return new UnsupportedOperationException("Cannot encode " + value);
    }
}
