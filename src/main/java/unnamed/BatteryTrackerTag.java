package unnamed;

public abstract class BatteryTrackerTag {
    /**
     * Log tag built once at class load and shared by all users of it.
     */
    public static final String TAG = LoggerFactory.createTag("BatteryChrgTracker");

    public BatteryTrackerTag() {
    }

}
