/*
 * Static helpers that pull typed values out of a config tree of maps, lists and strings. Each
 * getter returns null only when the key is missing, and throws ClassCastException when the key is
 * present with the wrong type, so callers can tell "not set" from "malformed". toIntValue clamps
 * and rounds a double, validateServiceConfig checks a list entry by entry, and addCallback resumes
 * a continuation by casting it.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Reads values out of a parsed service config (JSON objects as maps, arrays as lists), plus the
 * small number and coroutine helpers SearchHelpers uses.
 */
public final class ServiceConfigUtil {

    /**
     * Private, so the class is never instantiated; every member is static.
     */
    private ServiceConfigUtil() {
    }

    /**
     * Rounds to the nearest int; values beyond the int range give Integer.MAX_VALUE or
     * Integer.MIN_VALUE, and NaN throws.
     */
    public static int toIntValue(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // The comparisons run in double, so infinities clamp too. Any value inside the range is
        // rounded by Math.round, which rounds halves up: 2.5 gives 3, -2.5 gives -2, and
        // 2147483647.4 gives Integer.MAX_VALUE.
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }

    /** The list under key, or null when the key is absent; any other value type throws. */
    public static List<?> getList(String key, Map<String, ?> config) {
        // The test is containsKey, not a null check: a key present with a null value is not
        // treated as absent, but fails the instanceof test below and throws.
        if (!config.containsKey(key)) {
            return null;
        }
        Object value = config.get(key);
        if (!(value instanceof List)) {
            throw new ClassCastException(
                    String.format("value '%s' for key '%s' in '%s' is not List", value, key, config));
        }
        return (List<?>) value;
    }

    /** The object under key, or null when the key is absent; any other value type throws. */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> getObject(String key, Map<String, ?> config) {
        if (!config.containsKey(key)) {
            return null;
        }
        Object value = config.get(key);
        if (!(value instanceof Map)) {
            throw new ClassCastException(
                    String.format("value '%s' for key '%s' in '%s' is not object", value, key, config));
        }
        return (Map<String, ?>) value;
    }

    /** The string under key, or null when the key is absent; any other value type throws. */
    public static String getString(String key, Map<String, ?> config) {
        if (!config.containsKey(key)) {
            return null;
        }
        Object value = config.get(key);
        if (!(value instanceof String)) {
            throw new ClassCastException(
                    String.format("value '%s' for key '%s' in '%s' is not String", value, key, config));
        }
        return (String) value;
    }

    /**
     * Checks that every entry of a config list is an object (a map); the first one that is not
     * throws. Returns the same list, typed as a list of objects.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, ?>> validateServiceConfig(List<?> list) {
        // A null entry also fails instanceof and throws; an empty list passes and comes back
        // unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof Map)) {
                throw new ClassCastException(String.format(
                        "value %s for idx %d in %s is not object", list.get(i), i, list));
            }
        }
        // The cast returns the very list passed in, not a copy, so later changes to it show
        // through.
        return (List<Map<String, ?>>) list;
    }

    /**
     * Resumes the continuation with value. It must be one that can be resumed (an ErrorSink).
     */
    public static void addCallback(Continuation2 continuation, Object value) {
        ((ErrorSink) continuation).resumeWith(value);
    }
}
