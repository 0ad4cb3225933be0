/*
 * Animator update listener that slides the owner's location marker along a straight line in
 * latitude and longitude from start to end, following the animator's fraction.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;

public final class MarkerMoveListener implements ValueAnimator.AnimatorUpdateListener {

    public final NaviMapFragment owner;
    public final Point end;
    public final Point start;

    public MarkerMoveListener(NaviMapFragment owner, Point start, Point end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        NaviMapFragment owner = this.owner;
        MapObject locationMarker = owner.locationMarker;

        // Frames are skipped while the marker is missing or no longer valid.
        if (locationMarker != null && locationMarker.isValid()) {

            // The animated value must be a Float, as produced by ValueAnimator.ofFloat; 0 places
            // the marker at start and 1 at end.
            float fraction = (float) animation.getAnimatedValue();

            double start_lat = this.start.getLatitude();
            double start_lon = this.start.getLongitude();

            double end_lat = this.end.getLatitude();
            double end_lon = this.end.getLongitude();

            // Linear interpolation: from latitude 10 to 20 at fraction 0.25 gives 12.5.
            double pin_marker_lat = start_lat + (end_lat - start_lat) * fraction;
            double pin_marker_lon = start_lon + (end_lon - start_lon) * fraction;

            Point point = new Point(pin_marker_lat, pin_marker_lon);
            owner.locationMarker.setGeometry(point);
        }
    }
}
