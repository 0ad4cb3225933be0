/*
 * Small mutable holder of two untyped references, a task and a listener, plus an evaluate method
 * for script nodes.
 */
package unnamed;

/**
 * Holds what a callback works on: task is the object it serves (a LoadTask stream for stream
 * callbacks), listener the registered listener (a DurationListener for the spring scheduler).
 */
public final class ScriptEngine {
    public Object task;
    public Object listener;

    public ScriptEngine(Object task) {
        this.task = task;
    }

    /**
     * The script runtime's use: evaluates one node of a script in a scope (a FragmentRegistry).
     * The nodes are values, and a value evaluates to itself.
     */
    public SourceMessage evaluate(FragmentRegistry scope, SourceMessage node) {
        // The scope is not consulted, so evaluating a Scope node returns that same Scope.
        return node;
    }
}
