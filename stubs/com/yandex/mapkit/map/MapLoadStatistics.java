// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

/** Timing of a map load; the stand-in only reports how long the view took to start, in ms. */
public class MapLoadStatistics {
    private final long fullyLoaded;

    public MapLoadStatistics(long fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
    }

    public long getFullyLoaded() {
        return fullyLoaded;
    }
}
