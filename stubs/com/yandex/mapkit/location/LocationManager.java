// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.yandex.mapkit.geometry.Point;

import java.util.HashMap;

/**
 * Location updates taken from the device's own location service (its GPS provider), turned into
 * MapKit locations. Without the permission or the provider, a subscriber is told NOT_AVAILABLE.
 */
public class LocationManager {
    private final Context context;
    private final HashMap<LocationListener, android.location.LocationListener> subscriptions = new HashMap<>();

    /**
     * This stub is built straight from a Context, whereas MapKit hands out its location manager
     * from the MapKit factory.
     */
    public LocationManager(Context context) {
        this.context = context;
    }

    /**
     * Subscribes the listener to GPS fixes, once a second for automotive navigation and every five
     * seconds otherwise. A listener subscribed again replaces its earlier subscription.
     */
    public void subscribeForLocationUpdates(SubscriptionSettings settings, final LocationListener listener) {
        unsubscribe(listener);
        android.location.LocationManager system =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener bridge = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location fix) {
                listener.onLocationUpdated(toMapKit(fix));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onLocationStatusUpdated(LocationStatus.AVAILABLE);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
            }
        };
        // Only the purpose is read from the settings; the background setting is ignored here,
        // whereas MapKit honours UseInBackground.
        long interval = settings.getPurpose() == Purpose.AUTOMOTIVE_NAVIGATION ? 1000L : 5000L;
        try {
            if (system == null || !system.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
                return;
            }
            system.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, interval, 0f, bridge, Looper.getMainLooper());
            subscriptions.put(listener, bridge);
        } catch (SecurityException | IllegalArgumentException e) {
            listener.onLocationStatusUpdated(LocationStatus.NOT_AVAILABLE);
        }
    }

    public void unsubscribe(LocationListener listener) {
        android.location.LocationListener bridge = subscriptions.remove(listener);
        if (bridge == null) return;
        android.location.LocationManager system =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (system != null) {
            system.removeUpdates(bridge);
        }
    }

    static Location toMapKit(android.location.Location fix) {
        return new Location(new Point(fix.getLatitude(), fix.getLongitude()),
                fix.hasAccuracy() ? Double.valueOf(fix.getAccuracy()) : null,
                fix.hasAltitude() ? Double.valueOf(fix.getAltitude()) : null,
                fix.hasSpeed() ? Double.valueOf(fix.getSpeed()) : null,
                fix.hasBearing() ? Double.valueOf(fix.getBearing()) : null,
                fix.getTime());
    }
}
