/*
 * Name-to-value map for scripts, which is itself a script value whose string form is the generic
 * object text.
 */
package unnamed;

import java.util.HashMap;

/**
 * The named values a script sees (its variables and functions), itself a script value.
 */
public final class Scope implements SourceMessage {
    private final HashMap<String, SourceMessage> values = new HashMap<>();

    public boolean has(String name) {
        return values.containsKey(name);
    }

    /** The value under name, or UNDEFINED when the scope has none. */
    public SourceMessage get(String name) {
        SourceMessage value = values.get(name);
        // An absent name and a name stored with a null value both read as UNDEFINED; has tells
        // them apart.
        return value != null ? value : SourceMessage.UNDEFINED;
    }

    public void put(String name, SourceMessage value) {
        // Putting a name that already exists replaces its value.
        values.put(name, value);
    }

    @Override
    public String stringValue() {
        return "[object Object]";
    }
}
