// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.navigation.JamSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * A route: its id, its polyline, its sections, and per segment of the polyline the traffic and the
 * speed limit (m/s, null where unknown), plus the lane signs along it.
 */
public class DrivingRoute {
    private final String routeId;
    private final Polyline geometry;
    private final List<DrivingSection> sections;
    private final List<JamSegment> jamSegments;
    private final List<Float> speedLimits;
    private final List<LaneSign> laneSigns;

    public DrivingRoute(String routeId, Polyline geometry, List<DrivingSection> sections,
                        List<JamSegment> jamSegments, List<Float> speedLimits, List<LaneSign> laneSigns) {
        this.routeId = routeId;
        this.geometry = geometry;
        this.sections = new ArrayList<>(sections);
        this.jamSegments = new ArrayList<>(jamSegments);
        this.speedLimits = new ArrayList<>(speedLimits);
        this.laneSigns = new ArrayList<>(laneSigns);
    }

    public String getRouteId() {
        return routeId;
    }

    public Polyline getGeometry() {
        return geometry;
    }

    public List<DrivingSection> getSections() {
        return sections;
    }

    public List<JamSegment> getJamSegments() {
        return jamSegments;
    }

    public List<Float> getSpeedLimits() {
        return speedLimits;
    }

    public List<LaneSign> getLaneSigns() {
        return laneSigns;
    }
}
