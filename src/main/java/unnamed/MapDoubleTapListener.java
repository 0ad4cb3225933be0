/*
 * Handles taps on an osmdroid MapView by first offering each event to the map's overlay manager.
 * Only the double tap has its own fallback, which zooms in one level around the tapped point. The
 * double-tap event callback walks the overlay list but never consumes the event.
 */
package unnamed;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.views.MapView;

public final class MapDoubleTapListener implements GestureDetector.OnDoubleTapListener {

    public final MapView mapView;

    public MapDoubleTapListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {

        MapView mapView = this.mapView;
        MapOverlayManager ovm = (MapOverlayManager) mapView.getOverlayManager();
        if (ovm.handleSingleTapConfirmed(e, mapView)) {
            return true;
        }

        return false;
    }

    /**
     * double tap -> zoom in one zoom level
     */
    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        final MapView mapView = this.mapView;
        final Point reusable = mapView.N;
        if (((MapOverlayManager) mapView.getOverlayManager()).handleDoubleTap(e, mapView)) {
            return true;
        }
        final MapProjection pj = mapView.getProjection();
        // Converts the screen tap into the projection's coordinates and writes the result into the
        // Point taken from the map view; the last argument is true only when orientation is
        // non-zero.
        pj.transformPoint((int) e.getX(), (int) e.getY(), reusable, pj.matrix, (pj.orientation != 0.0f ? true : false));
        final AnimatedMapControl mapController = (AnimatedMapControl) mapView.getController();
        // Zooms to the current level plus one around that point, for example from 12.0 to 13.0.
        return mapController.zoomTo(mapController.mapView.getZoomLevelDouble() + 1, reusable.x, reusable.y);
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        final MapOverlayManager ovm = (MapOverlayManager) mapView.getOverlayManager();
        while (true) {
            ListIterator listIterator;
            try {
                CopyOnWriteArrayList m = ovm.overlays;
                // Starting at size() places the iterator after the last overlay, so the loop below
                // moves from the end toward the start.
                listIterator = m.listIterator(m.size());
            } catch (IndexOutOfBoundsException ex) {
                // the overlay list changed meanwhile; try again
                continue;
            }
            OverlayIterator iterator = new OverlayIterator(listIterator);
            while (((ListIterator) iterator.delegate).hasPrevious()) {
                iterator.next();
            }
            // Returns false whatever the overlays hold, so the double-tap event is never reported
            // as consumed.
            return false;
        }
    }

}
