/*
 * An AppException subtype built only from a message string, which is passed as is to its parent.
 */
package unnamed;

public final class NamedValueException extends AppException {

    public NamedValueException(String message) {
        super(message);
    }
}
