// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

import android.content.Context;

import com.yandex.mapkit.location.LocationManager;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.traffic.TrafficLayer;

/**
 * The MapKit instance. It counts onStart/onStop pairs (the map views and the location source
 * each start it while they are in use) and makes traffic layers and location managers.
 */
public class MapKit {
    private final Context context;
    private int startCount;

    MapKit(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void onStart() {
        startCount++;
    }

    /** An extra onStop is ignored. */
    public synchronized void onStop() {
        if (startCount > 0) startCount--;
    }

    public synchronized boolean isStarted() {
        return startCount > 0;
    }

    public TrafficLayer createTrafficLayer(MapWindow mapWindow) {
        return new TrafficLayer(mapWindow);
    }

    /** A location manager fed by the device's own location service. */
    public LocationManager createLocationManager() {
        return new LocationManager(context);
    }
}
