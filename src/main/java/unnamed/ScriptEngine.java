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
}
