/*
 * An immutable holder of one int; kind is set once by the constructor and never changes.
 */
package unnamed;

/**
 * A shared marker instance that a value class keeps as a static field (LabeledValue uses kind 6).
 * It carries only its kind; nothing reads it.
 */
public final class ValueCallback {
    public final int kind;

    public ValueCallback(int kind) {
        this.kind = kind;
    }
}
