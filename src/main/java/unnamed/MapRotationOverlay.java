/*
 * Rotates an osmdroid MapView with a two-finger twist. Each two-pointer touch event takes the
 * angle of the line between the pointers and adds the change since the previous event to an
 * accumulator. The accumulated turn is applied to the map orientation when more than 25 ms have
 * passed since the last update. RotationState keeps the last angle and a link back to this
 * overlay, which holds the accumulator, the last update time and the map reference that onDetach
 * clears.
 */
package unnamed;

import android.view.MotionEvent;

import org.osmdroid.views.MapView;

public final class MapRotationOverlay extends MapOverlay {
    public MapView mapView;
    public final RotationState rotationState;
    public float rotationAccumulator = 0;
    /**
     * Starts at 0, so the first qualifying event of the first gesture applies its rotation at
     * once.
     */
    public long lastUpdateTime = 0;

    public MapRotationOverlay(MapView mapView) {
        this.mapView = mapView;
        RotationState rotationState = new RotationState();
        rotationState.rotationOverlay = this;
        this.rotationState = rotationState;
    }

    @Override
    public final void onDetach(MapView mapView) {
        this.mapView = null;
    }

    @Override
    public final boolean onTouch(MotionEvent event, MapView mapView) {
        RotationState rotationState = this.rotationState;
        // Events with one pointer, or with three or more, are ignored.
        if (event.getPointerCount() == 2) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // When the second finger goes down, the baseline is reset to the current angle, so
                // a gesture's first difference is 0 instead of a jump from the end of the previous
                // gesture.
                rotationState.lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
            }

            float newAngle = (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
            float lastAngle = rotationState.lastAngle;
            // For example, moving from 30 to 42 degrees gives a difference of 12, and lastAngle
            // becomes 42.
            float angleDiff = newAngle - lastAngle;
            rotationState.lastAngle = lastAngle + angleDiff;
            MapRotationOverlay overlay = rotationState.rotationOverlay;
            // The rotation gathered since the last throttled update below is added to the map
            // orientation there, then cleared.
            overlay.rotationAccumulator += angleDiff;
            // Apply the rotation at most once every 25 ms
            if (System.currentTimeMillis() - 25L > overlay.lastUpdateTime) {
                overlay.lastUpdateTime = System.currentTimeMillis();
                MapView view = overlay.mapView;
                view.setMapOrientation(view.getMapOrientation() + overlay.rotationAccumulator);
                overlay.rotationAccumulator = 0;
            }
        }
        // Returning false leaves the event unconsumed for other overlays and the map's own gesture
        // handling.
        return false;
    }

    static {
        // Called three times at class load, which advances the shared counter by three.
        MapOverlay.increment();
        MapOverlay.increment();
        MapOverlay.increment();
    }
}
