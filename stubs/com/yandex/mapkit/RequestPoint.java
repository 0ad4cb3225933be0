// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

import com.yandex.mapkit.geometry.Point;

/** A point a route must pass; the three strings are optional contexts and may be null. */
public class RequestPoint {
    private final Point point;
    private final RequestPointType type;
    private final String pointContext;
    private final String drivingArrivalPointId;
    private final String indoorLevelId;

    public RequestPoint(Point point, RequestPointType type, String pointContext,
                        String drivingArrivalPointId, String indoorLevelId) {
        this.point = point;
        this.type = type;
        this.pointContext = pointContext;
        this.drivingArrivalPointId = drivingArrivalPointId;
        this.indoorLevelId = indoorLevelId;
    }

    public Point getPoint() {
        return point;
    }

    public RequestPointType getType() {
        return type;
    }
}
