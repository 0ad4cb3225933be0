/*
 * Declares the background-location page by passing the permission name, its prompt string and a
 * fixed int to LocationPermissionPage's constructor, which does the asking and the display.
 */
package unnamed;

import com.talvotro.motorcar.free.R;

/**
 * Page of the start queue (API 29 and up) that asks for ACCESS_BACKGROUND_LOCATION, so trips
 * are still recorded while another app is in front (see LocationPermissionPage).
 */
public class BackgroundLocationPermissionFragment extends LocationPermissionPage {
    public static final String PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public BackgroundLocationPermissionFragment() {
        super(PERMISSION, R.string.perm_background_location, 0xFF00897B);
    }
}
