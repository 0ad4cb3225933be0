// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Told when a map object is tapped; returns true when it handled the tap. */
public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
