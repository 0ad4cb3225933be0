/*
 * Pairs a source with a hook to run on its value; this class only stores the two references.
 */
package unnamed;

/**
 * A single-value source whose value is first handed to hook (a ValueConsumer2) and then passed on;
 * if hook throws, the subscriber gets the error instead (MultiHolder.onSuccess).
 */
public final class SuccessHookSingle {
    public final Object source;
    public final ValueConsumer2 hook;

    public SuccessHookSingle(Object source, ValueConsumer2 hook) {
        this.source = source;
        this.hook = hook;
    }
}
