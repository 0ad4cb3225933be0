/*
 * Holds a static helper that turns a message into a thrown IllegalArgumentException; the private
 * constructor prevents instances.
 */
package unnamed;

/** Throws the errors that reading an API interface's methods can end in. */
public final class ErrorHelpers {

    private ErrorHelpers() {
    }

    /** Always throws an IllegalArgumentException with the given message. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
