/*
 * Base class for osmdroid map overlays in which every hook does nothing by default. draw passes
 * the canvas and the map's current projection to drawOverlay, the lifecycle hooks are empty, and
 * each gesture hook returns false. A subclass overrides only the hooks it needs. All instances
 * share one static counter, which increment raises.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.concurrent.atomic.AtomicInteger;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public abstract class MapOverlay {

    public static final AtomicInteger counter = new AtomicInteger();

    static {
        new Rect();
    }

    public MapOverlay() {
        MapView.getTileSystem().getClass();
        new BoundingBox(85.05112877980658, 180.0, -85.05112877980658, -180.0);
    }

    public static final void increment() {
        // getAndIncrement is atomic, so concurrent calls each add exactly one.
        counter.getAndIncrement();
    }

    public void drawOverlay(Canvas canvas, Projection projection) {
    }

    public void draw(Canvas canvas, MapView mapView) {
        // The projection is read from the MapView at every draw, so drawOverlay always gets the
        // map's current projection.
        drawOverlay(canvas, mapView.getProjection());
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDetach(MapView mapView) {
    }

    public boolean onSingleTap(MotionEvent event, MapView mapView) {
        // Returning false reports the event as not handled by this overlay.
        return false;
    }

    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onTouch(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onFling(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent event, MapView mapView) {
        return false;
    }
}
