/*
 * Recursive, order-preserving encoder of index values onto a directional writer. A value's type
 * order picks both its label byte and how its content is written.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Writes a value for the index: a type label (10 + its type order) and then its content, so that
 * the bytes of two values sort as the values do.
 */
public final class Serializer {
    /** Ends an array's elements; below every type label. */
    private static final int ARRAY_END = 5;

    private Serializer() {
    }

    public static void writeIndexValue(Options2 value, ProtoWriter.Directional writer) {
        int type = value.typeOrder();
        // For a string, type order 3, the label is 13, which is above the array end byte 5, so a
        // shorter array sorts before a longer one with the same start.
        writer.writeByte(10 + type);
        switch (type) {
            case 1:
                // false is written as 0 and true as 1, so false sorts first.
                writer.writeByte(((Boolean) value.value) ? 1 : 0);
                break;
            case 2:
                // Every number is written as a double, so whole and fractional values share one
                // ordering.
                writer.writeDouble(((Number) value.value).doubleValue());
                break;
            case 3:
                // UTF-8 bytes compared one by one follow code point order, so strings sort by
                // their characters.
                writer.writeBytes(((String) value.value).getBytes(StandardCharsets.UTF_8));
                break;
            case 4:
                for (Options2 element : value.getValuesList()) {
                    // Each element is written with its own label by the same method, so nested
                    // arrays are encoded the same way.
                    writeIndexValue(element, writer);
                }
                // For example, [1] sorts before [1, 2]: after the shared element, 5 is lower than
                // the label of the next element.
                writer.writeByte(ARRAY_END);
                break;
            default:
                // Null and MAX are the label alone.
        }
    }
}
