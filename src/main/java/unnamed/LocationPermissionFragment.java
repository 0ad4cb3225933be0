/*
 * Gives LocationPermissionPage the fine-location permission, its message text and a blue page
 * colour.
 */
package unnamed;

import com.talvotro.motorcar.free.R;

/**
 * Page of the start queue that asks for ACCESS_FINE_LOCATION, which the speed, trip and map
 * widgets need (see LocationPermissionPage).
 */
public class LocationPermissionFragment extends LocationPermissionPage {
    /**
     * This string is also the preference key under which a skip stores false.
     */
    public static final String PERMISSION = "android.permission.ACCESS_FINE_LOCATION";

    public LocationPermissionFragment() {
        super(PERMISSION, R.string.perm_location, 0xFF1E88E5);
    }
}
