/*
 * Supplies a shared log tag made by Logger5.createTag.
 */
package unnamed;

public abstract class BatteryTrackerTag {
    public static final String TAG = Logger5.createTag("BatteryChrgTracker");

    public BatteryTrackerTag() {
    }

}
