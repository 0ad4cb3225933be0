/*
 * A marker whose identity matters, not its content: equals is not overridden, so two markers with
 * the same name still differ. toString gives e.g. <SEALED>.
 */
package unnamed;

/**
 * A named marker object: a state value compared by identity (COMPLETING_ALREADY, SEALED...),
 * shown as <name>. kind tells what the marker belongs to.
 */
public final class ReviewLogger {
    public final String name;
    public final int kind;

    public ReviewLogger(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
