// Stand-in for Yandex MapKit (com.yandex.android:maps.mobile), which no registry serves here.
package com.yandex.mapkit.directions.driving;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.LocalizedValue;
import com.yandex.mapkit.RequestPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.geometry.PolylinePosition;
import com.yandex.mapkit.geometry.Subpolyline;
import com.yandex.mapkit.navigation.JamSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Plans driving routes. The stand-in has no road data: the route runs in straight legs between the
 * request points, cut into segments of at most 200 m, with one section per leg whose action is the
 * turn between the legs. Traffic is free-flowing at 60 km/h, speed limits, street names and lane
 * signs are unknown. The answer comes on the main thread unless the session was cancelled.
 */
public class DrivingRouter {
    /** The speed assumed on every segment, in m/s (60 km/h). */
    public static final double FREE_FLOW_SPEED = 60.0 / 3.6;
    private static final double MAX_SEGMENT_METERS = 200.0;
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Stored but never read: every router type plans routes the same way here, whereas MapKit's
     * router type decides where the route comes from.
     */
    private final DrivingRouterType type;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DrivingRouter(DrivingRouterType type) {
        this.type = type;
    }

    /**
     * vehicleOptions is ignored here, whereas MapKit plans for the vehicle it describes.
     */
    public DrivingSession requestRoutes(List<RequestPoint> points, DrivingOptions options,
                                        VehicleOptions vehicleOptions,
                                        final DrivingSession.DrivingRouteListener listener) {
        final DrivingSession session = new DrivingSession();
        final List<DrivingRoute> routes = new ArrayList<>();
        com.yandex.runtime.Error error = null;
        if (points == null || points.size() < 2) {
            error = new com.yandex.runtime.Error("A route needs at least two request points");
        } else if (options.getRoutesCount() == null || options.getRoutesCount() > 0) {
            routes.add(buildRoute(points));
        }
        final com.yandex.runtime.Error failure = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (session.isCancelled()) return;
                if (failure != null) {
                    listener.onDrivingRoutesError(failure);
                } else {
                    listener.onDrivingRoutes(routes);
                }
            }
        });
        return session;
    }

    static DrivingRoute buildRoute(List<RequestPoint> requestPoints) {
        List<Point> line = new ArrayList<>();
        List<DrivingSection> sections = new ArrayList<>();
        line.add(requestPoints.get(0).getPoint());
        double previousBearing = Double.NaN;
        for (int leg = 0; leg + 1 < requestPoints.size(); leg++) {
            Point from = requestPoints.get(leg).getPoint();
            Point to = requestPoints.get(leg + 1).getPoint();
            double length = distance(from, to);
            int steps = (int) Math.max(1, Math.min(500, Math.ceil(length / MAX_SEGMENT_METERS)));
            int firstSegment = line.size() - 1;
            for (int i = 1; i <= steps; i++) {
                double f = (double) i / steps;
                line.add(new Point(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * f,
                        from.getLongitude() + (to.getLongitude() - from.getLongitude()) * f));
            }
            int lastSegment = line.size() - 2;
            double bearing = bearing(from, to);
            Action action = Double.isNaN(previousBearing) ? Action.STRAIGHT : turn(bearing - previousBearing);
            previousBearing = bearing;
            // The time and distance texts are fixed English words with US number formatting,
            // whereas MapKit localises the text of a LocalizedValue.
            Weight weight = new Weight(new LocalizedValue(length / FREE_FLOW_SPEED, formatTime(length / FREE_FLOW_SPEED)),
                    new LocalizedValue(length, formatDistance(length)));
            Annotation annotation = new Annotation(action, null, describe(action) + ", " + formatDistance(length));
            sections.add(new DrivingSection(new DrivingSectionMetadata(weight, annotation),
                    new Subpolyline(new PolylinePosition(firstSegment, 0.0), new PolylinePosition(lastSegment, 1.0))));
        }
        int segments = line.size() - 1;
        List<JamSegment> jams = new ArrayList<>();
        List<Float> speedLimits = new ArrayList<>();
        for (int i = 0; i < segments; i++) {
            jams.add(new JamSegment(FREE_FLOW_SPEED));
            speedLimits.add(null);
        }
        return new DrivingRoute(UUID.randomUUID().toString(), new Polyline(line), sections, jams, speedLimits,
                Collections.<LaneSign>emptyList());
    }

    /** Great-circle distance in metres. */
    static double distance(Point a, Point b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees clockwise from north. */
    static double bearing(Point a, Point b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
    }

    /** The action for a change of heading (degrees, positive to the right). */
    static Action turn(double change) {
        double c = ((change + 540.0) % 360.0) - 180.0;
        double a = Math.abs(c);
        boolean right = c > 0;
        if (a < 20) return Action.STRAIGHT;
        if (a < 60) return right ? Action.SLIGHT_RIGHT : Action.SLIGHT_LEFT;
        if (a < 120) return right ? Action.RIGHT : Action.LEFT;
        if (a < 160) return right ? Action.HARD_RIGHT : Action.HARD_LEFT;
        return right ? Action.UTURN_RIGHT : Action.UTURN_LEFT;
    }

    static String describe(Action action) {
        switch (action) {
            case SLIGHT_LEFT: return "Keep left";
            case SLIGHT_RIGHT: return "Keep right";
            case LEFT: return "Turn left";
            case RIGHT: return "Turn right";
            case HARD_LEFT: return "Turn sharp left";
            case HARD_RIGHT: return "Turn sharp right";
            case UTURN_LEFT:
            case UTURN_RIGHT: return "Make a U-turn";
            default: return "Go straight";
        }
    }

    static String formatDistance(double meters) {
        if (meters < 1000) return Math.round(meters) + " m";
        return String.format(Locale.US, "%.1f km", meters / 1000.0);
    }

    static String formatTime(double seconds) {
        long minutes = Math.round(seconds / 60.0);
        if (minutes < 60) return minutes + " min";
        return (minutes / 60) + " h " + (minutes % 60) + " min";
    }
}
