// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import com.yandex.mapkit.geometry.Subpolyline;

/** A part of a route: its metadata and where it lies on the route's polyline. */
public class DrivingSection {
    private final DrivingSectionMetadata metadata;
    private final Subpolyline geometry;

    public DrivingSection(DrivingSectionMetadata metadata, Subpolyline geometry) {
        this.metadata = metadata;
        this.geometry = geometry;
    }

    public DrivingSectionMetadata getMetadata() {
        return metadata;
    }

    public Subpolyline getGeometry() {
        return geometry;
    }
}
