/*
 * Applies each animated float to the route map on every frame. Kind 3 sets it as the map's
 * orientation; kind 4 sets it as the position overlay's scale and then redraws the map. The owning
 * RouteMapFragment is reached through the target, and the map is not touched while its mapView is
 * null.
 */
package unnamed;

import android.animation.ValueAnimator;

/**
 * Animation steps of the OSM map widget. Kind 3 (LocationReceiver): turns the map to the animated
 * orientation, so the heading change is smooth. Kind 4 (LocationMarkerOverlay): the position
 * marker's pulse, a scale of its accuracy circle.
 */
public final class AnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        RouteMapFragment fragment;
        // Every kind other than 3 is treated as the overlay, so the target must then be a
        // LocationMarkerOverlay.
        if (kind == 3) {
            fragment = ((LocationReceiver) target).owner;
            if (fragment.mapView != null) fragment.mapView.setMapOrientation(value);
        } else {
            LocationMarkerOverlay overlay = (LocationMarkerOverlay) target;
            overlay.scale = value;
            fragment = overlay.owner;
            // Setting the scale alone draws nothing; invalidate makes the map redraw with the new
            // scale.
            if (fragment.mapView != null) fragment.mapView.invalidate();
        }
    }
}
