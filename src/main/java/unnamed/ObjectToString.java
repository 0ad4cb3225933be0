/*
 * Starts a FlagBuilder named after the object's simple class name; the private constructor means
 * this class has no instances.
 */
package unnamed;

/**
 * Makes the toString text of value classes: ClassName{name=value, name=value}.
 */
public final class ObjectToString {

    /** A helper named after the object's simple class name; add the fields to it in order. */
    public static FlagBuilder toStringHelper(Object self) {
        return new FlagBuilder(self.getClass().getSimpleName());
    }

    private ObjectToString() {
    }
}
