/*
 * Links the timeline's horizontal scroll to the map. Each scroll event turns the scroll offset
 * into a time of the day, finds the closest recorded reading, and hands its coordinates to
 * whichever map fragment type is shown. The map itself is redrawn later, in the task that fragment
 * posts.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.LatLng;
import com.talvotro.motorcar.statistics_day;
import com.yandex.mapkit.geometry.Point;

/**
 * Kind 1 (target statistics_day): as the day's timeline scrolls, the time under the middle of
 * its view is worked out and the map's position marker moves to the recorded point nearest that
 * time (see DelayedUpdate.scrollTo for the geometry).
 */
public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
    public final statistics_day host;
    public final int kind;

    public ScrollChangedListener(statistics_day host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        int width = host.timeLine.getWidth();
        // Before layout the width is 0, which would make the division below meaningless. With no
        // points there is nowhere to move the marker.
        if (width == 0 || host.routePoints.isEmpty()) return;
        long start = host.startOfDay().getTime();
        long end = host.endOfDay().getTime();
        // The scrolled fraction scaled to the day's span: with a 1000 px timeline scrolled 250 px
        // and a 24 h day, time is start plus 6 h.
        long time = start + Math.round((end - start) * (host.scrollView.getScrollX() / (double) width));

        // The points are in recording order; the nearest in time is taken.
        Reading nearest = null;
        long best = Long.MAX_VALUE;
        for (Object o : host.routePoints) {
            Reading reading = (Reading) o;
            long distance = Math.abs(reading.timeMillis - time);
            // Strict less-than keeps the earlier reading when two are equally near.
            if (distance < best) {
                best = distance;
                nearest = reading;
            }
        }

        BaseFragment map = host.mapFragment;
        // Each map type keeps the position in its own class (LatLng, Point or LatLngHolder),
        // always with x first and y second. Any other fragment type gets no update.
        if (map instanceof TrackMapFragment3) {
            TrackMapFragment3 fragment = (TrackMapFragment3) map;
            fragment.lastPosition = new LatLng(nearest.x, nearest.y);
            // Posting to the fragment's handler makes the map redraw in its own task rather than
            // inside this scroll callback.
            fragment.handler.post(fragment.callbackTask);
        } else if (map instanceof TrackMapFragment2) {
            TrackMapFragment2 fragment = (TrackMapFragment2) map;
            fragment.lastPoint = new Point(nearest.x, nearest.y);
            fragment.handler.post(fragment.refreshTask);
        } else if (map instanceof TrackMapFragment) {
            TrackMapFragment fragment = (TrackMapFragment) map;
            fragment.lastPoint = new LatLngHolder(nearest.x, nearest.y);
            fragment.handler.post(fragment.drawTrackTask);
        }
    }
}
