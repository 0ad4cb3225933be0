/*
 * Builds a toString text in steps: the constructor opens it with the owner's simple class name and
 * a brace, and each add puts a comma before every pair but the first.
 */
package unnamed;

/** Builds "ClassName{name=value, ...}" for toString (see ModuleVersion). */
public final class FieldStringBuilder {
    private final StringBuilder out;
    private boolean empty = true;

    public FieldStringBuilder(Object owner) {
        this.out = new StringBuilder(owner.getClass().getSimpleName()).append('{');
    }

    public FieldStringBuilder add(Object value, String name) {
        if (!empty) {
            out.append(", ");
        }
        out.append(name).append('=').append(value);
        empty = false;
        return this;
    }

    @Override
    public String toString() {
        // The closing brace goes on a copy, so toString can be called more than once and add still
        // works after it.
        return out.toString() + "}";
    }
}
