/*
 * Status values for remote calls: a code number, an optional description and an optional cause,
 * with the number also mapped to a StatusCode. CODES holds one shared instance per StatusCode, and
 * fromValue hands them out. withDescription and withCause never change an instance; each builds a
 * new one with the same value. OK and DEFAULT are the same object, and it is also the CODES entry
 * for value 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of a remote call: a status code (0 is OK), an optional description and cause.
 * DEFAULT is plain OK.
 */
public class PendingTask {
    public static final PendingTask OK = new PendingTask(0, null, null);
    public static final PendingTask DEFAULT = OK;
    /** One status per StatusCode, at the index of the code's value. */
    public static final List<PendingTask> CODES = buildCodes();
    public static final PendingTask UNKNOWN = CODES.get(StatusCode.UNKNOWN.value);

    public final int value;
    public final String description;
    public final Throwable cause;
    /** The code of value; a value no code has counts as UNKNOWN. */
    public final StatusCode code;

    public PendingTask() {
        this(0, null, null);
    }

    public PendingTask(int value, String description, Throwable cause) {
        this.value = value;
        this.description = description;
        this.cause = cause;
        StatusCode[] codes = StatusCode.values();
        // The code is picked by array position in StatusCode.values(), so value 2 gives the third
        // constant. Both -1 and a value past the last constant give UNKNOWN.
        this.code = value >= 0 && value < codes.length ? codes[value] : StatusCode.UNKNOWN;
    }

    private static List<PendingTask> buildCodes() {
        List<PendingTask> codes = new ArrayList<>();
        for (StatusCode code : StatusCode.values()) {
            codes.add(code.value == 0 ? OK : new PendingTask(code.value, null, null));
        }
        return Collections.unmodifiableList(codes);
    }

    /** The shared status of a code value; an unknown value gives UNKNOWN with a description. */
    public static PendingTask fromValue(int value) {
        if (value < 0 || value >= CODES.size()) {
            // The result keeps UNKNOWN's value, not the bad number; only the description records
            // it, so 99 gives "Unknown code 99".
            return UNKNOWN.withDescription("Unknown code " + value);
        }
        return CODES.get(value);
    }

    /**
     * Only value is checked, so a status with value 0 still counts as OK even when it carries a
     * cause.
     */
    public final boolean isOk() {
        return value == 0;
    }

    /**
     * Shared entries such as OK are never changed: each with-method copies the other two fields
     * into a new instance.
     */
    public final PendingTask withDescription(String description) {
        return new PendingTask(value, description, cause);
    }

    public final PendingTask withCause(Throwable cause) {
        return new PendingTask(value, description, cause);
    }

    @Override
    public String toString() {
        return "PendingTask{code=" + value + ", description=" + description + ", cause=" + cause + "}";
    }
}
