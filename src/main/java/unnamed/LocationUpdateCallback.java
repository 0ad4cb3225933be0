/*
 * Reports the newest fix of each location batch to the owning MyService. It then maps the fix's
 * accuracy radius to a fixed three-value level array and passes that on as satellite status.
 */
package unnamed;

import android.location.Location;

import com.talvotro.motorcar.MyService;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LocationUpdateCallback extends LocationUpdateCallback2 {
    public final FusedLocationSource serviceHolder;

    public LocationUpdateCallback(FusedLocationSource serviceHolder) {
        this.serviceHolder = serviceHolder;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        MyService service = (MyService) this.serviceHolder.owner;
        List locations = locationResult.getLocations();
        Location location;
        // An empty batch reports nothing; otherwise the last entry, the most recent one, is used.
        if (locations.size() == 0) {
            location = null;
        } else {
            location = (Location) locations.get(locations.size() - 1);
        }

        if (location != null) {
            service.onGpsLocation(location);
            float accuracy = location.getAccuracy();
            int[] levels;
            // A smaller radius means better accuracy, so 3 m picks {50, 20, 100} and 75 m picks
            // {10, 4, 20}. A fix with no accuracy returns 0 and lands in the best band.
            if (accuracy <= 5.0F) {
                levels = new int[]{50, 20, 100};
            } else if (accuracy <= 10.0F) {
                levels = new int[]{40, 16, 80};
            } else if (accuracy <= 20.0F) {
                levels = new int[]{30, 12, 60};
            } else if (accuracy <= 50.0F) {
                levels = new int[]{20, 8, 40};
            } else {
                levels = new int[]{10, 4, 20};
            }

            service.onSatelliteStatus(levels);
        }
    }
}
