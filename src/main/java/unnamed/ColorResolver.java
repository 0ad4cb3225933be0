/*
 * Static forwarders to the androidx compat helpers for theme colours and permission checks. They
 * are inherited through ActivityCompat, so the calls need no class prefix.
 */
package unnamed;

import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * The program's name for the androidx context helpers: colours of the current theme and runtime
 * permissions. getColor, checkSelfPermission and requestPermissions come from ActivityCompat
 * (and its parent ContextCompat); the other names are the same calls under the names some
 * callers use.
 */
public class ColorResolver extends ActivityCompat {

    /**
     * Protected like the parent's constructor; the class is used only through its static methods.
     */
    protected ColorResolver() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) when the app holds permission, else PERMISSION_DENIED (-1). */
    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** The colour resource id in the context's theme, as a packed ARGB int. */
    public static int resolve(Context context, int colorRes) {
        // An id that names no colour resource makes the lookup throw Resources.NotFoundException.
        return getColor(context, colorRes);
    }

    /**
     * The same call as resolve.
     */
    public static int resolveColor(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
