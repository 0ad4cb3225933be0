/*
 * Collects name=value pairs in a buffer and prints them inside the class name and braces; the
 * buffer's length decides whether a separator goes first, and toString leaves the buffer unchanged
 * between adds.
 */
package unnamed;

/**
 * Collects name=value pairs for a toString text; toString gives ClassName{a=1, b=null}.
 */
public final class FlagBuilder {
    private final String className;
    private final StringBuilder fields = new StringBuilder();

    public FlagBuilder(String className) {
        this.className = className;
    }

    /** Adds one field; a null value shows as "null". */
    public FlagBuilder add(Object value, String name) {
        if (fields.length() > 0) {
            fields.append(", ");
        }
        fields.append(name).append('=').append(value);
        return this;
    }

    @Override
    public String toString() {
        return className + "{" + fields + "}";
    }
}
