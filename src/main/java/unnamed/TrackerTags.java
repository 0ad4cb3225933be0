/*
 * Holds the log tag that Logger5.tagWithPrefix builds for constraint tracking.
 */
package unnamed;

public abstract class TrackerTags
{


    public static final String TAG;
    static {
        TAG = Logger5.tagWithPrefix("ConstraintTracker");
    }
}
