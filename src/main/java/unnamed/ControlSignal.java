/*
 * A named value whose string form and toString are both its name; it carries no other data.
 */
package unnamed;

/**
 * A control signal of the script runtime, such as break, continue or return: a statement that
 * evaluates to one ends the statement list it is in (FragmentRegistry.evaluateChain).
 */
public final class ControlSignal implements SourceMessage {
    public final String name;

    public ControlSignal(String name) {
        this.name = name;
    }

    @Override
    public String stringValue() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
