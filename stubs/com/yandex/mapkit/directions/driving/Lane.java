// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import java.util.ArrayList;
import java.util.List;

/** One lane: the directions it leads in and the one the route takes (null if none). */
public class Lane {
    private final List<LaneDirection> directions;
    private final LaneDirection highlightedDirection;

    public Lane(List<LaneDirection> directions, LaneDirection highlightedDirection) {
        this.directions = new ArrayList<>(directions);
        this.highlightedDirection = highlightedDirection;
    }

    public List<LaneDirection> getDirections() {
        return directions;
    }

    public LaneDirection getHighlightedDirection() {
        return highlightedDirection;
    }
}
