/*
 * Collects request settings and supplies two static helpers: SIGN_MAP to translate instruction
 * signs, and fallbackRoute to build a straight-line route. options grows only by appending.
 */
package unnamed;

import org.osmdroid.util.BoundingBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings of GraphHopper route requests: the API key and the extra query parameters
 * ("&profile=car"...) added to every request.
 */
public final class RouteBuilder {
    /**
     * GraphHopper instruction signs -> maneuver ids of the route's turn instructions: 1 continue,
     * 6 slight right, 7 right, 8 sharp right, 3 slight left, 4 left, 5 sharp left, 24 arrived (at
     * the end or a via point), 27 roundabout. Other signs have no id (0).
     */
    public static final HashMap<Integer, Integer> SIGN_MAP = new HashMap<>();

    static {
        SIGN_MAP.put(0, 1);
        SIGN_MAP.put(1, 6);
        SIGN_MAP.put(2, 7);
        SIGN_MAP.put(3, 8);
        SIGN_MAP.put(-1, 3);
        SIGN_MAP.put(-2, 4);
        SIGN_MAP.put(-3, 5);
        SIGN_MAP.put(4, 24);
        SIGN_MAP.put(5, 24);
        SIGN_MAP.put(6, 27);
    }

    public final String apiKey;
    public String options = "";

    public RouteBuilder(String apiKey) {
        this.apiKey = apiKey;
    }

    /** Adds "&param" to every request, e.g. addParam("profile=car"). */
    public final void addParam(String param) {
        // Nothing removes or deduplicates parameters: calling addParam("profile=car") twice gives
        // "&profile=car&profile=car".
        options += "&" + param;
    }

    /**
     * The answer when no route could be computed: one route of status 1 that joins the waypoints
     * in straight lines, with their bounds.
     */
    public static RouteResult[] fallbackRoute(ArrayList<LatLngHolder> waypoints) {
        RouteResult route = new RouteResult();
        route.reset();
        route.status = 1;
        // Both points and the waypoints stored by applyPoints are copies, so later changes to the
        // argument leave the route alone.
        route.points = new ArrayList<>(waypoints);
        route.applyPoints(waypoints);
        // With no waypoints, bounds stays null from reset.
        if (!waypoints.isEmpty()) {
            // The start values are the opposite extremes, so the first waypoint sets all four;
            // (50,10) and (52,8) give north 52, south 50, east 10, west 8.
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLngHolder p : waypoints) {
                north = Math.max(north, p.latitude);
                south = Math.min(south, p.latitude);
                east = Math.max(east, p.longitude);
                west = Math.min(west, p.longitude);
            }
            // osmdroid's BoundingBox takes north, east, south, west in that order.
            route.bounds = new BoundingBox(north, east, south, west);
        }
        return new RouteResult[]{route};
    }
}
