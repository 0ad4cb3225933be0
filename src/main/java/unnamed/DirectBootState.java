/*
 * Static holder for the direct-boot unlock state; unlocked is volatile, so a true written on one
 * thread is seen by readers without locking, and isSupported only compares the SDK level.
 */
package unnamed;

import android.os.Build;
import android.os.UserManager;

/**
 * Whether the device user has unlocked storage since boot (direct boot). unlocked only ever turns
 * true; userManager caches the UserManager while the check still has to be made. Both are guarded
 * by the class lock.
 */
public final class DirectBootState {
    public static volatile boolean unlocked;
    public static UserManager userManager;

    private DirectBootState() {
    }

    /** Direct boot, and so a locked user, exists from Android 7.0 (API 24) on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
