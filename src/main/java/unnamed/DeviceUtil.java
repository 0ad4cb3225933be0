/*
 * Holds one mutable static flag; because it is not final, any code may change it at run time.
 */
package unnamed;

/** Switches for the head-unit (acloud) player bridge. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /**
     * True when the head unit keeps sending playback progress by itself; while false, the bridge
     * re-checks the position 3 s after launching the player app.
     */
    public static boolean RUNTODO = false;
}
