/*
 * A mutable route record. reset returns every computed field to its empty state, and applyPoints
 * stores a copy of the requested waypoints.
 */
package unnamed;

import org.osmdroid.util.BoundingBox;

import java.util.ArrayList;

/**
 * A driving route: its shape points, turn instructions, length (km), duration (s) and bounds.
 * status 0 is a route found; 1 is a fallback straight line between the waypoints (no route);
 * -1 is not computed.
 */
public final class RouteResult {
    public ArrayList<LatLngHolder> points = new ArrayList<>();
    public final ArrayList<RouteInstruction> instructions = new ArrayList<>();
    public double distance;
    public double time;
    public BoundingBox bounds;
    public int status = -1;
    /** The waypoints the route was asked for. */
    public ArrayList<LatLngHolder> waypoints = new ArrayList<>();

    /** Empties the route back to "not computed". */
    public final void reset() {
        // points gets a new list instead of being cleared, so a list handed out earlier keeps its
        // contents; instructions is final and is cleared in place, and waypoints is left as it
        // was.
        points = new ArrayList<>();
        instructions.clear();
        distance = 0;
        time = 0;
        bounds = null;
        status = -1;
    }

    /** Records the waypoints the route goes through. */
    public final void applyPoints(ArrayList<LatLngHolder> waypoints) {
        this.waypoints = new ArrayList<>(waypoints);
    }
}
