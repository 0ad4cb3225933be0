/*
 * Base class for named functions that scripts can call. Subclasses supply call, and the name
 * appears in the string form.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A function that scripts can call by name from their scope: given the runtime (its scope) and
 * the argument nodes, it works out and returns the call's value.
 */
public abstract class ScriptFunction implements SourceMessage {
    public final String name;

    protected ScriptFunction(String name) {
        this.name = name;
    }

    /**
     * args is a raw list; each subclass decides how many entries it reads and of what type.
     */
    public abstract SourceMessage call(FragmentRegistry context, ArrayList args);

    @Override
    public String stringValue() {
        // The name is embedded in the text: a function named max gives function max() { [native
        // code] }.
        return "function " + name + "() { [native code] }";
    }
}
