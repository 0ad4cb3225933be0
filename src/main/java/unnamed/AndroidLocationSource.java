/*
 * Subscribes to platform location fixes for MyService and, when GPS is used on API 24 or later, to
 * GNSS satellite status. The constructor prefers GPS over network and requests a fix every second
 * on the main looper through GpsLocationListener. It also registers a SatelliteCallback, which
 * stores the used-satellite count in sourceState and the time to first fix in sourceFlag, and
 * passes the counts on to the service. stop removes both registrations.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.talvotro.motorcar.MyService;

import java.util.List;

/**
 * MyService's location from the system LocationManager (location_provider "system" or "auto"):
 * GPS fixes every second through GpsLocationListener, and on API 24+ the satellite status, which
 * goes to MyService.onSatelliteStatus and decides which fixes count (see GpsLocationListener).
 */
public final class AndroidLocationSource {

    /** Time between fixes asked of the provider, in milliseconds. */
    public static final long INTERVAL_MS = 1000L;

    public final MyService service;
    public final LocationManager locationManager;
    public final GpsLocationListener listener;
    /** The satellite status callback, or null below API 24. */
    public Object gnssCallback;
    /** Satellites used in the last fix; -1 while the receiver has reported no satellite status. */
    public int sourceState = -1;
    /** Time to the first fix in milliseconds; -1 until the receiver reports it. */
    public int sourceFlag = -1;

    /** The caller has checked that a location permission is granted. */
    @SuppressLint("MissingPermission")
    public AndroidLocationSource(MyService service) {
        this.service = service;
        this.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        this.listener = new GpsLocationListener(this);
        if (locationManager == null) {
            return;
        }
        // getAllProviders lists providers whether or not they are enabled.
        List<String> providers = locationManager.getAllProviders();
        String provider;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            // With neither provider the source stays idle. stop can still be called, since it only
            // removes the listener and any callback.
            return;
        }
        // A minimum distance of 0 delivers every fix at the one-second pace, even when standing
        // still. The main looper puts the callbacks on the UI thread.
        locationManager.requestLocationUpdates(provider, INTERVAL_MS, 0f, listener, Looper.getMainLooper());
        // Satellite status is only asked for with the GPS provider, so a network fallback leaves
        // gnssCallback null.
        if (Build.VERSION.SDK_INT >= 24 && LocationManager.GPS_PROVIDER.equals(provider)) {
            GnssStatus.Callback callback = new SatelliteCallback(this);
            gnssCallback = callback;
            locationManager.registerGnssStatusCallback(callback, null);
        }
    }

    /** Stops the fixes and the satellite status. */
    public void stop() {
        if (locationManager == null) {
            return;
        }
        locationManager.removeUpdates(listener);
        // The field is nulled after unregistering, so a second stop only removes the location
        // updates again.
        if (Build.VERSION.SDK_INT >= 24 && gnssCallback != null) {
            locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback);
            gnssCallback = null;
        }
    }

    /**
     * Counts the satellites used in the fix and reports {used, mean signal, best signal} to
     * MyService, signals being carrier-to-noise densities in dB-Hz.
     */
    @RequiresApi(24)
    public static final class SatelliteCallback extends GnssStatus.Callback {
        public final AndroidLocationSource source;

        public SatelliteCallback(AndroidLocationSource source) {
            this.source = source;
        }

        @Override
        public void onFirstFix(int ttffMillis) {
            source.sourceFlag = ttffMillis;
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int used = 0;
            float sum = 0f;
            float best = 0f;
            // Only satellites used in the fix count, so visible but unused satellites do not
            // change the signal figures.
            for (int i = 0; i < status.getSatelliteCount(); i++) {
                if (status.usedInFix(i)) {
                    float cn0 = status.getCn0DbHz(i);
                    used++;
                    sum += cn0;
                    if (cn0 > best) {
                        best = cn0;
                    }
                }
            }
            source.sourceState = used;
            // With no satellite used, the mean is set to 0 and no division is done. For example,
            // three satellites at 30, 35 and 40 dB-Hz report {3, 35, 40}.
            int mean = used == 0 ? 0 : Math.round(sum / used);
            source.service.onSatelliteStatus(new int[]{used, mean, Math.round(best)});
        }
    }
}
