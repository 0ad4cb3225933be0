/*
 * Unlike a call node, it carries argument values, in an untyped ArrayList, and toString goes
 * through stringValue, so printing it shows only the name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A function value of the script runtime: its name and the argument values that go with it.
 * Reads as its name.
 */
public final class FunctionValue implements SourceMessage {
    public final String name;
    public final ArrayList arguments;

    public FunctionValue(String name, ArrayList arguments) {
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public String stringValue() {
        return name;
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
