// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Geometry;

import java.util.Arrays;

public final class VisibleRegionUtils {
    private VisibleRegionUtils() {
    }

    /** The region as a polygon ring: top-left, top-right, bottom-right, bottom-left. */
    public static Geometry toPolygon(VisibleRegion region) {
        return Geometry.fromRing(Arrays.asList(region.getTopLeft(), region.getTopRight(),
                region.getBottomRight(), region.getBottomLeft()));
    }
}
