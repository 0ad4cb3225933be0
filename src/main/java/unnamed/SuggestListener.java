/*
 * Runnable that dispatches on kind between two unrelated posted jobs; owner and argument are cast
 * to the types that kind implies, so a mismatched pair fails with ClassCastException. Kind 1
 * reaches the map fragment through the watcher and turns the visible region into a search box, and
 * any kind other than 1 or 3 does nothing.
 */
package unnamed;


import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.VisibleRegion;
import com.yandex.mapkit.search.SuggestOptions;

/**
 * A posted task; kind picks it. Kind 1 (SearchTextWatcher, the typed text): asks the Yandex map
 * widget's suggest session for suggestions of the text within the visible part of the map; the
 * watcher posts it 300 ms after the last keystroke. Kind 3 (SaveLoadFragment, its top scroll
 * view): shows the screen's help once the scroll view has been laid out.
 */
public final class SuggestListener implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public SuggestListener(Object owner, int kind, Object argument) {
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                NaviMapFragment fragment = ((SearchTextWatcher) owner).owner;
                String text = argument.toString();
                // The session or the map may not exist when the delayed post runs; the typed text
                // is then dropped.
                if (fragment.suggestSession == null || fragment.map == null) return;
                VisibleRegion region = fragment.map.getVisibleRegion();
                BoundingBox box = boundingBox(region);
                fragment.suggestSession.suggest(text, box, new SuggestOptions(), fragment.mapTapListener);
                return;
            }
            case 3:
                // The edit bar may have been replaced before its posted help runs.
                if (((SaveLoadFragment) owner).isAdded()) ((SaveLoadFragment) owner).showHelp();
                return;
            default:
        }
    }

    /** The box around the four corners of the visible region. */
    public static BoundingBox boundingBox(VisibleRegion region) {
        Point[] corners = {region.getTopLeft(), region.getTopRight(), region.getBottomLeft(), region.getBottomRight()};
        // Each value starts at the opposite extreme, so the first corner always replaces it.
        double south = 90, west = 180, north = -90, east = -180;
        // Taking the minimum and maximum over all four corners also covers a rotated or tilted
        // view, whose corners do not line up with north and east.
        for (Point p : corners) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        // South-west and north-east corners; for example, latitudes 55.7 to 55.8 and longitudes
        // 37.5 to 37.7 give (55.7, 37.5) to (55.8, 37.7).
        return new BoundingBox(new Point(south, west), new Point(north, east));
    }
}
