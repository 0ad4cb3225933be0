/*
 * Holds the log tag for Data messages, built with Logger5's prefix.
 */
package unnamed;

public abstract class WorkDataTags {
    public static final String TAG = Logger5.tagWithPrefix("Data");
}
