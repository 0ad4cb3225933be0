/*
 * Writes a collection to a JsonWriter2 by handing each element, in order, to one wrapped
 * ValueWriter. The kind given to the constructor decides whether the value is walked as an
 * Iterable or as an array.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ElementWriter extends ValueWriter {
    public ElementWriter(ValueWriter object, int n) {
        this.kind = n;
        this.elementWriter = object;
    }

    // kind 0 writes each element of an Iterable, any other kind each element of an array
    @Override
    public final void write(JsonWriter2 jsonWriter2, Object object) {
        int n = this.kind;
        ValueWriter valueWriter = this.elementWriter;
        switch (n) {
            default: {
                if (object == null) return;
                int n2 = 0;
                // Reflection also covers primitive arrays, with Array.get boxing each element; a
                // null value writes nothing.
                n = Array.getLength(object);
                while (n2 < n) {
                    valueWriter.write(jsonWriter2, Array.get(object, n2));
                    ++n2;
                }
                return;
            }
            // Kind 0 leaves the switch and falls through to the Iterable loop below.
            case 0: 
        }
        Iterable iterable = (Iterable) object;
        if (iterable == null) return;
        for (Object element : iterable) {
            valueWriter.write(jsonWriter2, element);
        }
    }

    public final int kind;
    public final ValueWriter elementWriter;
}
