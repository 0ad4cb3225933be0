// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * One of a point, a bounding box or a polygon ring.
 */
public class Geometry {
    private final Point point;
    private final BoundingBox boundingBox;
    private final List<Point> ring;

    private Geometry(Point point, BoundingBox boundingBox, List<Point> ring) {
        this.point = point;
        this.boundingBox = boundingBox;
        this.ring = ring;
    }

    public static Geometry fromPoint(Point point) {
        return new Geometry(point, null, null);
    }

    public static Geometry fromBoundingBox(BoundingBox boundingBox) {
        return new Geometry(null, boundingBox, null);
    }

    /** A polygon given by its outer ring (used for a map's visible region). */
    public static Geometry fromRing(List<Point> ring) {
        return new Geometry(null, null, new ArrayList<>(ring));
    }

    /** The point, or null when this geometry is a box or a polygon. */
    public Point getPoint() {
        return point;
    }

    /** The box itself, the box around the ring, or null for a point. */
    public BoundingBox getBoundingBox() {
        if (boundingBox != null) return boundingBox;
        if (ring == null || ring.isEmpty()) return null;
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (Point p : ring) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLon = Math.min(minLon, p.getLongitude());
            maxLon = Math.max(maxLon, p.getLongitude());
        }
        return new BoundingBox(new Point(minLat, minLon), new Point(maxLat, maxLon));
    }
}
