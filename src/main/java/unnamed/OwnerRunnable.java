/*
 * Runs a deferred redraw step on RouteMapFragment's mapView: kind 6 turns the mask back on, any
 * other kind only invalidates the view, and neither does anything once mapView is null.
 */
package unnamed;

/**
 * Main-thread steps of the OSM map widget (RouteMapFragment). Kind 6: half a second after the
 * search closes, when the widget has its place and size again, the map is clipped to the widget's
 * shape again. Kind 7: the route has been cleared at the finish, so the map is redrawn without it.
 */
public final class OwnerRunnable implements Runnable {
    public final RouteMapFragment owner;
    public final int kind;

    public OwnerRunnable(RouteMapFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The view may be gone by now.
        if (owner.mapView == null) return;
        // Any kind other than 6, not only 7, takes the invalidate path.
        if (kind == 6) {
            owner.mapView.setMaskEnabled(true);
        } else {
            owner.mapView.invalidate();
        }
    }
}
