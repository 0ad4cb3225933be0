/*
 * Holds an unevaluated call node, and its string value is only the function name, so the arguments
 * never show when it is read as a string.
 */
package unnamed;

import java.util.List;

/**
 * A call in a script: the name of the function and the argument nodes, not yet evaluated.
 */
public final class FunctionCall implements SourceMessage {
    public final String name;
    public final List<SourceMessage> args;

    public FunctionCall(String name, List<SourceMessage> args) {
        this.name = name;
        this.args = args;
    }

    @Override
    public String stringValue() {
        return name;
    }
}
