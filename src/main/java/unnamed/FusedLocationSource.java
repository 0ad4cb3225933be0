package unnamed;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;
import com.talvotro.motorcar.MyService;

/**
 * MyService's location from Google Play services' fused provider (location_provider "fused").
 * Updates start as soon as the source is made and arrive on the main thread through
 * LocationUpdateCallback; MyService stops them with client.removeLocationUpdates(callback).
 */
public final class FusedLocationSource {

    /** Time between fixes asked of the provider, in milliseconds. */
    public static final long INTERVAL_MS = 1000L;

    public final MyService owner;
    public final FusedLocationProviderClient client;
    public final LocationUpdateCallback callback;

    /** The caller has checked that fine location permission is granted. */
    @SuppressLint("MissingPermission")
    public FusedLocationSource(MyService owner) {
        this.owner = owner;
        this.client = LocationServices.getFusedLocationProviderClient(owner);
        this.callback = new LocationUpdateCallback(this);
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL_MS)
                .setMinUpdateIntervalMillis(INTERVAL_MS / 2)
                .build();
        client.requestLocationUpdates(request, callback, Looper.getMainLooper());
    }
}
