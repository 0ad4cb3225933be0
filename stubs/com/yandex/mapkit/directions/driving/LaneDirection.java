// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** A direction a lane leads in. */
public enum LaneDirection {
    UNKNOWN_DIRECTION,
    LEFT180,
    LEFT90,
    LEFT45,
    STRAIGHT_AHEAD,
    RIGHT45,
    RIGHT90,
    RIGHT180
}
