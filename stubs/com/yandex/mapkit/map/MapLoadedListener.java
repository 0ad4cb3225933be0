// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

/** Told once the map has loaded. */
public interface MapLoadedListener {
    void onMapLoaded(MapLoadStatistics statistics);
}
