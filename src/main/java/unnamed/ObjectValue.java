/*
 * Stores script object members by name in insertion order. Putting a name that already exists
 * replaces its value but keeps the name's original position.
 */
package unnamed;

import java.util.LinkedHashMap;

/**
 * An object value of the script runtime: named members in the order they were put. Reads as
 * "[object Object]", as script objects do.
 */
public final class ObjectValue implements SourceMessage {
    public final LinkedHashMap<String, SourceMessage> members = new LinkedHashMap<>();

    public final void put(String name, SourceMessage value) {
        members.put(name, value);
    }

    @Override
    public String stringValue() {
        return "[object Object]";
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
