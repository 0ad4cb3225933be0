/*
 * Holds one logging tag, built by Logger5.tagWithPrefix from a fixed name.
 */
package unnamed;

public abstract class BatteryConstraintTags {
    public static final String TAG = Logger5.tagWithPrefix("BatteryNotLowTracker");
}
