/*
 * Holds only static helpers, grouped by what they build: strings, launcher intents, tagged widget
 * views, window checks on a Speed_Activity, linear interpolation and int-coded kinds. Each group
 * has one method that does the work and many aliases that forward to it unchanged. A change to the
 * working method reaches every alias, while changing one alias alone would split callers that
 * expect the same result. No helper keeps state between calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.motorcar.Speed_Activity;

import java.util.List;

/**
 * Small shared helpers the program calls from many places: joining strings, building launcher
 * intents, tagging widget views, stepping through a container's windows, interpolating values,
 * and the int-coded enum helpers (kinds are numbered from 1, so ordinal = kind - 1). Several
 * names do the same thing; each caller kept the name it was written with.
 */
public class MessageBuilder {

    // ---- strings ----

    /** Returns a + b + c. */
    public static String concat(String a, String b, String c) {
        // Plain + concatenation turns a null argument into the text "null": ("a", null, "c") gives
        // "anullc".
        return a + b + c;
    }

    /** Appends value and suffix to sb and returns the whole text, e.g. ("theme1", 5, "0") -> "theme150". */
    public static String concat(StringBuilder sb, Object value, String suffix) {
        // sb is changed in place, so the caller's builder keeps the appended text, and reusing it
        // adds to what is already there.
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /** Appends the host's description and then message to sb, and returns the whole text. */
    public static String concat(Context host, StringBuilder sb, String message) {
        // host is appended through append(Object), so its toString supplies the text, and a null
        // host appends "null".
        sb.append(host);
        sb.append(message);
        return sb.toString();
    }

    /**
     * The aliases from here to append return exactly what concat(Context, StringBuilder, String)
     * returns and change sb the same way.
     */
    public static String concatObject(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String buildMessage(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String build(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String joinMessage(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String describe(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String appendMessage(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String appendAll(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String joinWith(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    public static String append(Context host, StringBuilder sb, String message) {
        return concat(host, sb, message);
    }

    /** Theme layout names: the prefix already in sb, then the widget key, then suffix. */
    public static String appendAll(StringBuilder sb, Object value, String suffix) {
        // value is typed Object, so this picks the (StringBuilder, Object, String) overload. With
        // sb holding "theme", value 12 and suffix "_land", the result is "theme12_land".
        return concat(sb, value, suffix);
    }

    /**
     * The aliases from here to appendAndBuild forward to concat(StringBuilder, Object, String) and
     * change sb in place the same way.
     */
    public static String joinName(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String joinParts(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String buildName(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String buildPrefixedName(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return concat(sb, value, suffix);
    }

    /** Returns a + b. */
    public static String build(String a, String b) {
        // Shares the name build with the three-argument Context overload; Java picks between them
        // by the argument types.
        return a + b;
    }

    /** Returns a + b + c. */
    public static String join(String a, String b, String c) {
        // join and prefix give the same a + b + c as concat(String, String, String), with null
        // also printed as "null".
        return a + b + c;
    }

    /** Returns a + b + c. */
    public static String prefix(String a, String b, String c) {
        return a + b + c;
    }

    /** A builder that already holds text, for the caller to append to. */
    public static StringBuilder startWith(String text) {
        // Every call returns a fresh builder, so text one caller appends never shows up in
        // another's.
        return new StringBuilder(text);
    }

    /** A builder that already holds text followed by separator. */
    public static StringBuilder startWith(String text, String separator) {
        // ("km", "/") gives a builder holding "km/", ready for more to be appended.
        StringBuilder sb = new StringBuilder(text);
        sb.append(separator);
        return sb;
    }

    /**
     * of and newBuilder do the same as startWith(String).
     */
    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    // ---- intents ----

    /** An intent with the given action and category, e.g. MAIN + LAUNCHER or MAIN + HOME. */
    public static Intent createIntent(String action, String category) {
        // Sets the action, then a single category, and no component or flags: (ACTION_MAIN,
        // CATEGORY_HOME) gives an intent for the home screen.
        Intent intent = new Intent(action);
        intent.addCategory(category);
        return intent;
    }

    /**
     * The three aliases below also forward to createIntent, so each call returns a new Intent.
     */
    public static Intent newIntent(String action, String category) {
        return createIntent(action, category);
    }

    public static Intent buildIntent(String action, String category) {
        return createIntent(action, category);
    }

    public static Intent create(String action, String category) {
        return createIntent(action, category);
    }

    public static Intent intentOf(String action, String category) {
        return createIntent(action, category);
    }

    // ---- lists ----

    /** The element fromEnd places before the end: 1 gives the last one. */
    public static Object getFromEnd(int fromEnd, List list) {
        // fromEnd must be from 1 to size. For [a, b, c], fromEnd 2 reads index 1, which is b.
        // fromEnd 0 asks for index 3 and fromEnd 4 for index -1, and both throw.
        return list.get(list.size() - fromEnd);
    }

    // ---- widget views ----

    /**
     * Stores tag under the key tagKey (R.id.WIDGET_ID, the widget's database id) on view and
     * returns the view's layout params, which are null for a view not yet added to a parent.
     */
    public static ViewGroup.LayoutParams findLayoutParams(View view, Object tag, int tagKey) {
        // The tag is stored before the params are read, so the view carries it whether or not
        // params come back.
        view.setTag(tagKey, tag);
        return view.getLayoutParams();
    }

    /**
     * These aliases all forward to findLayoutParams, so every one of them also sets the tag on the
     * view.
     */
    public static ViewGroup.LayoutParams tagLayoutParams(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams findParams(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams resolveParams(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams findTagged(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams findByTag(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams layoutParamsOf(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    public static ViewGroup.LayoutParams getTagValue(View view, Object tag, int tagKey) {
        return findLayoutParams(view, tag, tagKey);
    }

    // ---- stepping through a container's windows ----

    /**
     * True when window index + step of the container has no elements, that is, index is the last
     * window; the caller then wraps its index to 0 instead of advancing. host is the
     * Speed_Activity that holds the elements.
     */
    public static boolean isLastIndex(int index, int step, Context host, int containerType) {
        // Asks the Speed_Activity for the elements of window index + step: index 2, step 1 checks
        // window 3, and an empty list there gives true. host must be a Speed_Activity, or the cast
        // throws ClassCastException.
        return ((Speed_Activity) host).syncModuleElements(containerType, index + step).isEmpty();
    }

    /**
     * The aliases from here to advanceSlot forward to isLastIndex unchanged, so each is true
     * exactly when window index + step is empty.
     */
    public static boolean reachedEnd(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean reachesEnd(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean isLastPosition(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean isLastPage(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean canAdvance(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean isPageEmpty(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean isSlotAvailable(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean checkValue(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean isAtEnd(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean checkSlot(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean checkBounds(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean advance(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    public static boolean advanceSlot(int index, int step, Context host, int containerType) {
        return isLastIndex(index, step, host, containerType);
    }

    // ---- numbers ----

    /**
     * Returns (target - from) * fraction + base. With base == from this moves from toward target
     * by fraction, e.g. (10, 0, 0.5, 0) gives 5.
     */
    public static float lerp(float target, float from, float fraction, float base) {
        // Only base is added back, not from: (10, 2, 0.5, 2) gives 4 + 2 = 6, halfway from 2 to
        // 10, while (10, 2, 0.5, 0) gives only the half distance, 4.
        return (target - from) * fraction + base;
    }

    public static float interpolate(float target, float from, float fraction, float base) {
        // Same result as lerp, with the arguments in the same order.
        return lerp(target, from, fraction, base);
    }

    // ---- int-coded kinds (1 = first) ----

    /** The zero-based position of a kind numbered from 1. */
    public static int ordinal(int kind) {
        // Kind 1 gives 0 and kind 3 gives 2; kind 0 gives -1, which throws if used as an array
        // index.
        return kind - 1;
    }

    /**
     * toIndex and methodIndex give the same kind - 1 as ordinal.
     */
    public static int toIndex(int kind) {
        return kind - 1;
    }

    public static int methodIndex(int kind) {
        return kind - 1;
    }

    /** True when both kinds are the same. */
    public static boolean sameKind(int a, int b) {
        // Kinds are plain ints, so this is a value comparison.
        return a == b;
    }

    /** The value a kind contributes to a hash code. */
    public static Object hashKey(int kind) {
        // Boxing keeps equal kinds equal as keys, and Integer's hash code is the value itself, so
        // kind 4 hashes to 4.
        return Integer.valueOf(kind);
    }

    /**
     * Same boxed key as hashKey.
     */
    public static Object kindKey(int kind) {
        return Integer.valueOf(kind);
    }

    /** All kinds of a set of count kinds: 1, 2, ..., count. */
    public static int[] newArray(int count) {
        // count 3 gives {1, 2, 3}; count 0 gives an empty array; a negative count throws
        // NegativeArraySizeException.
        int[] kinds = new int[count];
        for (int i = 0; i < count; i++) {
            kinds[i] = i + 1;
        }
        return kinds;
    }
}
