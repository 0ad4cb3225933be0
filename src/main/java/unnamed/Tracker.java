package unnamed;

/**
 * The tracker MiscUtils.getTracker hands out.
 */
public class Tracker {
}
