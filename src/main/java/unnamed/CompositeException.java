/*
 * Gathers errors into an unmodifiable list that is built once in the constructor; getMessage
 * reports only how many there are.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several errors that happened in one stream, kept in the order they were added. The first is
 * also the cause. A composite given as one of the errors is flattened into its parts.
 */
public final class CompositeException extends RuntimeException {

    public final List<Throwable> exceptions;

    public CompositeException(Throwable... errors) {
        // With no errors the cause is null. A composite passed first becomes the cause itself, not
        // its first part.
        super(errors.length == 0 ? null : errors[0]);
        List<Throwable> list = new ArrayList<>();
        for (Throwable error : errors) {
            if (error instanceof CompositeException) {
                // Nested composites come out completely flat, because each inner list was already
                // flattened when that inner composite was built.
                list.addAll(((CompositeException) error).exceptions);
            } else if (error != null) {
                list.add(error);
            } else {
                // A null entry still counts, as a NullPointerException, so none of the given
                // errors is lost.
                list.add(new NullPointerException("Throwable was null!"));
            }
        }
        this.exceptions = Collections.unmodifiableList(list);
    }

    @Override
    public String getMessage() {
        return exceptions.size() + " exceptions occurred. ";
    }
}
