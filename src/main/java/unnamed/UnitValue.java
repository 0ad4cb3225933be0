/*
 * The private constructor keeps a single instance, so the three static names are one object and
 * reference equality holds; toString gives Kotlin's Unit text.
 */
package unnamed;

/**
 * The single "no value" result that functions and continuations return when they finish without
 * a result of their own. INSTANCE, VALUE and a are the same object.
 */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
    public static final UnitValue VALUE = INSTANCE;
    public static final UnitValue a = INSTANCE;

    private UnitValue() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
