// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

/** ROTATE: a placemark icon turns with its direction; NO_ROTATION: it stays upright. */
public enum RotationType {
    NO_ROTATION,
    ROTATE
}
