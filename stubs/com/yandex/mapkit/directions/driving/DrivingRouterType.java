// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** COMBINED: online routing with an offline fallback. */
public enum DrivingRouterType {
    COMBINED
}
