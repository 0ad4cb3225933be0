/*
 * Fills two lookup maps, keyed by the same negative error code, once in a static initializer; the
 * private constructor keeps the class from being instantiated.
 */
package unnamed;

import java.util.HashMap;

/** The in-app review error codes: a short explanation and the constant's name for each. */
public final class ReviewErrorCodes {
    /**
     * Both maps are public, mutable HashMaps; looking up a code that is in neither map gives null.
     */
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> names = new HashMap<>();

    static {
        messages.put(-1, "The Play Store app is not installed or is not the official version.");
        names.put(-1, "PLAY_STORE_NOT_FOUND");
        messages.put(-2, "The request was invalid.");
        names.put(-2, "INVALID_REQUEST");
        messages.put(-100, "An internal error happened; try again later.");
        names.put(-100, "INTERNAL_ERROR");
    }

    private ReviewErrorCodes() {
    }
}
