/*
 * Turns the fragment's location marker from fromAngle to toAngle, taking the animated float as
 * progress: 0 gives fromAngle and 1 gives the target. Frames are skipped while the marker is
 * missing or invalid.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.yandex.mapkit.map.MapObject;

public final class MapRotationListener implements ValueAnimator.AnimatorUpdateListener {
    public final NaviMapFragment fragment;
    public final float toAngle;
    public final float fromAngle;

    public MapRotationListener(NaviMapFragment fragment, float toAngle, float fromAngle) {
        this.fragment = fragment;
        this.toAngle = toAngle;
        this.fromAngle = fromAngle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator va) {
        NaviMapFragment fragment = this.fragment;
        MapObject v = fragment.locationMarker;
        if (v != null && v.isValid()) {
            float f = (Float) va.getAnimatedValue();
            // Rotate along the shortest arc
            float f1 = toAngle - fromAngle;
            // Example: from 350 to 10 the difference is -340, corrected to +20, so the marker
            // turns through 0.
            if (f1 > 180f) f1 -= 360f;
            if (f1 < -180f) f1 += 360f;
            float animationAngle = fromAngle + (f * f1);
            // Wraps into [0, 360): halfway through that example gives 360, stored as 0.
            if (animationAngle < 0f) animationAngle += 360f;
            if (animationAngle >= 360f) animationAngle -= 360f;
            fragment.locationMarker.setDirection(animationAngle);
        }
    }
}
