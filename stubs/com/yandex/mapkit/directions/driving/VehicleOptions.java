// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

/** The vehicle a route is for; the stand-in routes every vehicle as a car. */
public class VehicleOptions {
}
