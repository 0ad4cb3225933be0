/*
 * A plain holder: the directions list starts empty and the highlighted direction starts null until
 * they are filled in.
 */
package unnamed;

import com.yandex.mapkit.directions.driving.LaneDirection;

import java.util.ArrayList;

/**
 * One lane of the lane sign ahead, as the lane overlay of navi_yandex_service draws it: every
 * direction the lane leads in, and the one the route takes (null when the route does not use
 * this lane).
 */
public final class LaneGroup {
    public final ArrayList<LaneDirection> directions = new ArrayList<>();
    public LaneDirection highlightedDirection;
}
