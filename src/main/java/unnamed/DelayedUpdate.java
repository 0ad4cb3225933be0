/*
 * Places the day's position marker and lines up the timeline once the track map is ready. run
 * stops early when the day has no points or the activity is finishing. Otherwise it casts
 * host.mapFragment to the fragment type for kind, creating the marker the first time and moving it
 * on later runs. For the timeline it uses the first segment's "start:end" tag through tagOf and
 * showSegment, or the first point's time when no segment was kept. Both paths end in scrollTo,
 * which turns a time into a horizontal scroll offset.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvotro.motorcar.statistics_day;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;

import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

/**
 * Runs once statistics_day's map has been fitted to the day's track: puts the position marker on
 * the map at the day's first point and scrolls the timeline to the first kept segment (or to that
 * point), so the marker and the timeline start together. Kind says which map the screen shows:
 * 0 Yandex (TrackMapFragment2), 1 osmdroid (TrackMapFragment), 2 Google (TrackMapFragment3).
 */
public final class DelayedUpdate implements Runnable {
    public final statistics_day host;
    /** The segments the map kept, in time order; each holds "start:end" times. */
    public final ArrayList segments;
    public final int kind;

    public DelayedUpdate(statistics_day host, ArrayList segments, int kind) {
        this.host = host;
        this.segments = segments;
        this.kind = kind;
    }

    @Override
    public void run() {
        // isFinishing keeps the code from touching the map views of an activity that is closing;
        // with no points there is nothing to place.
        if (host.routePoints.isEmpty() || host.isFinishing()) return;
        Reading first = (Reading) host.routePoints.get(0);
        switch (kind) {
            case 0: {
                TrackMapFragment2 fragment = (TrackMapFragment2) host.mapFragment;
                fragment.lastPoint = new Point(first.x, first.y);
                if (fragment.selectedPlacemark == null) {
                    // The first run adds a placemark; later runs reuse it and only move its
                    // geometry, so repeated runs do not stack markers.
                    fragment.selectedPlacemark = fragment.map.getMapObjects().addPlacemark(fragment.lastPoint);
                } else {
                    fragment.selectedPlacemark.setGeometry(fragment.lastPoint);
                }
                break;
            }
            case 1: {
                TrackMapFragment fragment = (TrackMapFragment) host.mapFragment;
                fragment.lastPoint = new LatLngHolder(first.x, first.y);
                if (fragment.lastSegment == null) {
                    fragment.lastSegment = new Marker(fragment.mapView);
                    // Centred horizontally with its bottom edge on the point, so a pin image
                    // points at the position.
                    fragment.lastSegment.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                    fragment.mapView.getOverlays().add(fragment.lastSegment);
                }
                fragment.lastSegment.setPosition(fragment.lastPoint);
                // Requests a redraw so the moved overlay appears on the map.
                fragment.mapView.invalidate();
                break;
            }
            default: {
                TrackMapFragment3 fragment = (TrackMapFragment3) host.mapFragment;
                fragment.lastPosition = new LatLng(first.x, first.y);
                // The map may not be ready yet; with no map and no marker, nothing is placed.
                if (fragment.activeTrack == null && fragment.googleMap != null) {
                    fragment.activeTrack = fragment.googleMap.addMarker(new MarkerOptions().position(fragment.lastPosition));
                } else if (fragment.activeTrack != null) {
                    fragment.activeTrack.setPosition(fragment.lastPosition);
                }
                break;
            }
        }
        if (!segments.isEmpty()) {
            showSegment(host, tagOf(segments.get(0)));
        } else {
            scrollTo(host, first.timeMillis);
        }
    }

    /** The "start:end" text a segment of any of the three maps carries. */
    public static String tagOf(Object segment) {
        if (segment instanceof com.google.android.gms.maps.model.Polyline) {
            return String.valueOf(((com.google.android.gms.maps.model.Polyline) segment).getTag());
        } else if (segment instanceof org.osmdroid.views.overlay.Polyline) {
            return ((org.osmdroid.views.overlay.Polyline) segment).getTitle();
        } else if (segment instanceof MapObject) {
            return String.valueOf(((MapObject) segment).getUserData());
        }
        // Any other object gives null, which showSegment ignores.
        return null;
    }

    /** Scrolls the timeline to the start of the segment tagged "start:end"; other text is ignored. */
    public static void showSegment(statistics_day host, String tag) {
        if (tag == null) return;
        String[] parts = tag.split(":");
        // A tag without exactly one colon, such as "12:34:56", is ignored; a start that is not a
        // number is swallowed by the catch.
        if (parts.length != 2) return;
        try {
            scrollTo(host, Long.parseLong(parts[0]));
        } catch (NumberFormatException ignored) {
        }
    }

    /**
     * Scrolls the timeline so that time sits under the middle of its view. The timeline spans
     * the selected day and has half a view of margin on each side, so scrolling by x puts the
     * point x of the timeline in the middle.
     */
    public static void scrollTo(statistics_day host, long time) {
        long start = host.startOfDay().getTime();
        long end = host.endOfDay().getTime();
        // Example: a day running from 0 to 86,400,000 ms and a time of 43,200,000 give a fraction
        // of 0.5; with a timeline 2,000 px wide, x is 1,000.
        double fraction = (time - start) / (double) (end - start);
        int x = (int) Math.round(fraction * host.timeLine.getWidth());
        host.scrollView.smoothScrollTo(x, 0);
    }
}
