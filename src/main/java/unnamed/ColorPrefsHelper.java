/*
 * Static helpers with no state of their own. The preference pair forms a chain: each put applies
 * one int and returns a new editor for the next link, and putLast applies the final one. Each
 * group of intent, message and exception builders has one real body, createIntent or
 * unexpectedElement or a single concatenation. The other names in the group forward to that body
 * without changing anything.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;

/**
 * Shared helpers: chained writes of colour settings, the "action" intents the widgets send each
 * other, and small string builders. Several names do the same thing; each caller kept the name
 * it was written with.
 */
public class ColorPrefsHelper {

    // ---- preferences ----

    /**
     * Saves value under key with editor, then returns a fresh editor of prefs for the next value
     * of the chain, e.g. put("0", put("-1", prefs.edit(), "color_name", prefs), "color_name_Color",
     * prefs).
     */
    public static SharedPreferences.Editor put(String value, SharedPreferences.Editor editor, String key, SharedPreferences prefs) {
        // Colour prefs are read back with getInt (Speed_Activity, the pages, the colour picker).
        editor.putInt(key, Integer.parseInt(value)).apply();
        // A fresh editor is returned in place of the used one, so each link starts with no pending
        // edits. A non-numeric value makes parseInt throw NumberFormatException before this key is
        // written, and links that already ran stay applied.
        return prefs.edit();
    }

    /** Saves the last value of a chain under key. */
    public static void putLast(String value, SharedPreferences.Editor editor, String key) {
        // Returns nothing, so it ends the chain. The value must still parse as an int.
        editor.putInt(key, Integer.parseInt(value)).apply();
    }

    // ---- intents ----

    /** An intent with action that carries one String extra, e.g. ("Widget_Update", "action", "pick"). */
    public static Intent createIntent(String action, String key, String value) {
        Intent intent = new Intent(action);
        // A later putExtra with the same key replaces this value, and receivers read it with
        // getStringExtra(key).
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * Forwards unchanged to createIntent, as the next three builders do.
     */
    public static Intent createUpdateIntent(String action, String key, String value) {
        return createIntent(action, key, value);
    }

    public static Intent intentWithExtra(String action, String key, String value) {
        return createIntent(action, key, value);
    }

    public static Intent buildIntent(String action, String key, String value) {
        return createIntent(action, key, value);
    }

    public static Intent newIntentWithExtra(String action, String key, String value) {
        return createIntent(action, key, value);
    }

    // ---- strings ----

    /** name followed by number, e.g. (3, "folder") gives "folder3". */
    public static String withNumber(int number, String name) {
        // A negative number keeps its sign, e.g. (-2, "folder") gives "folder-2".
        return name + number;
    }

    /** The number as text followed by suffix, e.g. (42, "") gives "42". */
    public static String formatValue(int value, String suffix) {
        return value + suffix;
    }

    /**
     * The same concatenation as formatValue.
     */
    public static String formatInt(int value, String suffix) {
        return value + suffix;
    }

    /** text followed by value, e.g. ("byteCount < 0: ", -1) gives "byteCount < 0: -1". */
    public static String concat(String text, long value) {
        // A null text is written as "null", as Java string concatenation does.
        return text + value;
    }

    /** first label, first value, second label, second value: "index: 5, size: 3". */
    public static String concat(int first, int second, String firstLabel, String secondLabel) {
        // The labels are the last two arguments but are placed before their numbers, e.g. (5, 3,
        // "index: ", ", size: ") gives the text above.
        return firstLabel + first + secondLabel + second;
    }

    /** text, first value, separator, second value: "Unpaired surrogate at index 3 of 8". */
    public static String joinMessage(int first, int second, String text, String separator) {
        // As with concat, the numbers are the first two arguments, e.g. (3, 8, "Unpaired surrogate
        // at index ", " of ").
        return text + first + separator + second;
    }

    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding text and then suffix, for the caller to append to. */
    public static StringBuilder builderOf(String text, String suffix) {
        StringBuilder sb = new StringBuilder(text);
        sb.append(suffix);
        return sb;
    }

    /** The frame direction for the connection log: 1 inbound, anything else outbound. */
    public static String directionOf(int direction) {
        return direction == 1 ? "INBOUND" : "OUTBOUND";
    }

    // ---- unexpected elements ----

    /**
     * The exception for a collection that had to be empty but holds an element; the message
     * names the first element.
     */
    public static RuntimeException unexpectedElement(Iterator iterator) {
        // next is called exactly once and advances the iterator. On an empty iterator, next throws
        // NoSuchElementException, and that is thrown in place of returning this exception.
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }

    public static RuntimeException unexpectedValue(Iterator iterator) {
        // Forwards to unexpectedElement, as createException and failOnNext do.
        return unexpectedElement(iterator);
    }

    public static RuntimeException createException(Iterator iterator) {
        return unexpectedElement(iterator);
    }

    public static RuntimeException failOnNext(Iterator iterator) {
        return unexpectedElement(iterator);
    }
}
