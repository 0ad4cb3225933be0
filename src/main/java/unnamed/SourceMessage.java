/*
 * Declares the common value type of a script runtime and holds its shared constants, so undefined,
 * null, both booleans and the empty string each exist here as one instance.
 */
package unnamed;

/**
 * A value of the script runtime (FragmentRegistry is its scope, ScriptEngine evaluates it): a
 * string, number, boolean, function, object, array, control signal, or one of the special values
 * below. Every value can be read as a string.
 */
public interface SourceMessage {
    /** The value of what is not defined. */
    SourceMessage UNDEFINED = new Keyword("undefined");
    SourceMessage NULL = new Keyword("null");
    /**
     * TRUE_VALUE and FALSE_VALUE are shared instances, so they can be reused instead of building
     * new BooleanValue objects.
     */
    SourceMessage TRUE_VALUE = new BooleanValue(true);
    SourceMessage FALSE_VALUE = new BooleanValue(false);
    /** The empty string. */
    SourceMessage EMPTY = new StringValue("");

    /** This value as a string, e.g. "true" for TRUE_VALUE. */
    String stringValue();

    /** undefined and null: each is the only value of its kind and reads as its name. */
    final class Keyword implements SourceMessage {
        public final String name;

        Keyword(String name) {
            this.name = name;
        }

        @Override
        public String stringValue() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
