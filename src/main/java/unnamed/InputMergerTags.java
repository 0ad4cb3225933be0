/*
 * Holds the log tag for input-merger messages, built with Logger5's prefix.
 */
package unnamed;

public abstract class InputMergerTags {
    public static final String TAG = Logger5.tagWithPrefix("InputMerger");
}
