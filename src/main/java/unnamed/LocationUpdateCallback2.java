package unnamed;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Subclasses must handle location results. Availability changes are ignored unless overridden.
 */
public abstract class LocationUpdateCallback2 {
    public abstract void onLocationResult(LocationResult locationResult);

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
