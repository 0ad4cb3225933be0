// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import com.yandex.mapkit.LocalizedValue;

/** The length (metres) and driving time (seconds) of a route or section. */
public class Weight {
    private final LocalizedValue time;
    private final LocalizedValue distance;

    public Weight(LocalizedValue time, LocalizedValue distance) {
        this.time = time;
        this.distance = distance;
    }

    public LocalizedValue getTime() {
        return time;
    }

    public LocalizedValue getDistance() {
        return distance;
    }
}
