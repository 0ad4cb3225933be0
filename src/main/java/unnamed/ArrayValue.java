/*
 * Keeps its elements in one ArrayList with no size limit and no type check beyond the casts in
 * nodeAt and stringValue. add appends, nodeAt reads by position, and stringValue, which toString
 * also uses, flattens the array to text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An array value of the script runtime; a list of statements is one too. nodeAt reads an element
 * and indices goes over the element positions in order.
 */
public final class ArrayValue implements SourceMessage {
    public final ArrayList elements = new ArrayList();

    public final void add(SourceMessage value) {
        elements.add(value);
    }

    public final SourceMessage nodeAt(int index) {
        return (SourceMessage) elements.get(index);
    }

    /** The positions 0 to size - 1, as Integers. */
    public final Iterator indices() {
        // A separate list of positions is built, so elements added during iteration are not
        // visited and cause no ConcurrentModificationException.
        ArrayList positions = new ArrayList();
        for (int i = 0; i < elements.size(); i++) {
            positions.add(Integer.valueOf(i));
        }
        return positions.iterator();
    }

    /**
     * The elements joined with ",", undefined and null ones as empty strings: [1, null, "a"] reads
     * as "1,,a".
     */
    @Override
    public String stringValue() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            SourceMessage element = (SourceMessage) elements.get(i);
            // A Java null slot and the runtime's UNDEFINED and NULL values all add no text,
            // leaving only their comma.
            if (element != null && element != UNDEFINED && element != NULL) {
                sb.append(element.stringValue());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
