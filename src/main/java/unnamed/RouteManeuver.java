package unnamed;

/**
 * One manoeuvre of the driving route, taken from a route section's annotation by
 * NaviRouteListener and announced by the GPS receiver of navi_yandex_service.
 */
public final class RouteManeuver {
    /** The annotation's action name, e.g. "TURN_LEFT", "ENTER_ROUNDABOUT". */
    public String type;
    /** The spoken description of the manoeuvre. */
    public String text;
    /** The street the manoeuvre leads onto; null when the annotation names none. */
    public String roadName;
    /** Index of the route polyline segment where the manoeuvre's section begins. */
    public int index;
}
