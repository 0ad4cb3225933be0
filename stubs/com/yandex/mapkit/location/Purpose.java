// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.location;

/** What the location is for; AUTOMOTIVE_NAVIGATION asks for frequent, precise fixes. */
public enum Purpose {
    GENERAL,
    AUTOMOTIVE_NAVIGATION
}
