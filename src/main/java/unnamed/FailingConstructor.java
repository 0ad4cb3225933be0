/*
 * A Supplier2 that always fails: get() never returns and throws IllegalStateException carrying
 * message. get() ignores kind.
 */
package unnamed;

/**
 * Stands for a type that can't be made: get() throws with the message that says why. The kind
 * tells which check failed: 0 the constructor can't be made accessible, 1 the type is abstract or
 * an interface, 2 nothing else can make it.
 */
public final class FailingConstructor implements Supplier2 {
    public final String message;
    public final int kind;

    public FailingConstructor(String message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public Object get() {
        throw new IllegalStateException(message);
    }
}
