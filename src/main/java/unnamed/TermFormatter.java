/*
 * Turns an Options2 value into text by recursion. A list is walked element by element, and any
 * other value goes through StringBuilder.append.
 */
package unnamed;

import java.util.List;

/**
 * Writes a field value in its canonical text form, as query bounds and ids show it: null as
 * "null", booleans and numbers as Java prints them (1, 1.5, true), strings as they are, and
 * arrays as "[a,b]" with each element written the same way.
 */
public final class TermFormatter {
    private TermFormatter() {
    }

    public static void appendTerm(StringBuilder builder, Options2 term) {
        Object value = term.value;
        // Nested lists nest the brackets: a list of 1 and a list holding true gives "[1,[true]]".
        if (value instanceof List) {
            builder.append('[');
            List<Options2> elements = term.getValuesList();
            for (int i = 0; i < elements.size(); i++) {
                // A comma goes before every element except the first, so there is no trailing
                // comma; an empty list gives "[]".
                if (i > 0) {
                    builder.append(',');
                }
                appendTerm(builder, elements.get(i));
            }
            builder.append(']');
        } else {
            builder.append(value);
        }
    }
}
