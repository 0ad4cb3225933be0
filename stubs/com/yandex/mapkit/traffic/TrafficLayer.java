// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.traffic;

import com.yandex.mapkit.map.MapWindow;

/** The traffic layer of a map window; the stand-in keeps only whether it is shown. */
public class TrafficLayer {
    private final MapWindow mapWindow;
    private boolean trafficVisible;

    public TrafficLayer(MapWindow mapWindow) {
        this.mapWindow = mapWindow;
    }

    public boolean isTrafficVisible() {
        return trafficVisible;
    }

    public void setTrafficVisible(boolean visible) {
        // Only stores the flag; unlike MapKit, no traffic is drawn.
        trafficVisible = visible;
    }
}
