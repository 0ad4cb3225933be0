/*
 * Tap handler for track segments on the map. It passes the segment's user data string to
 * DelayedUpdate.showSegment along with the fragment's listener.
 */
package unnamed;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectTapListener;

/**
 * Tap on a track segment of the Yandex day map: scrolls the statistics timeline to the start of
 * that segment, whose user data is its "start:end" times.
 */
public final class PolylineTapListener implements MapObjectTapListener {
    public final TrackMapFragment2 fragment;

    public PolylineTapListener(TrackMapFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMapObjectTap(MapObject mapObject, Point point) {
        // The host is only known once the fragment is attached.
        if (fragment.listener == null) {
            // The tap is reported as not handled while there is no listener.
            return false;
        }
        // The cast relies on the user data being a String; any other object throws
        // ClassCastException.
        DelayedUpdate.showSegment(fragment.listener, (String) mapObject.getUserData());
        return true;
    }
}
