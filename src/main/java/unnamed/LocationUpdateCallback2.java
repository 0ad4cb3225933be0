package unnamed;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * A fused location provider callback whose subclasses must handle location results.
 * Availability changes are ignored unless overridden.
 */
public abstract class LocationUpdateCallback2 extends LocationCallback {
    @Override
    public abstract void onLocationResult(LocationResult locationResult);

    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
