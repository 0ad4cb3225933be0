// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import com.yandex.mapkit.geometry.PolylinePosition;

import java.util.ArrayList;
import java.util.List;

/** The lanes at a place on the route. */
public class LaneSign {
    private final PolylinePosition position;
    private final List<Lane> lanes;

    public LaneSign(PolylinePosition position, List<Lane> lanes) {
        this.position = position;
        this.lanes = new ArrayList<>(lanes);
    }

    public PolylinePosition getPosition() {
        return position;
    }

    public List<Lane> getLanes() {
        return lanes;
    }
}
