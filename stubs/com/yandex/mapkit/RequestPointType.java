// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit;

/** WAYPOINT: the route stops there. */
public enum RequestPointType {
    WAYPOINT
}
