/*
 * Drives an animated map move: each frame blends zoom and centre between start and end values by
 * the animator's progress and pushes them to the MapView. Start, end and cancel update the map's
 * animation state. End and cancel also clear the holder's zoomAnimator and redraw. The start and
 * end values are fixed at construction; only tempCenter changes between frames.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import org.osmdroid.views.MapView;

public final class MapAnimationListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    public final Float endOrientation;
    public final MapZoomController animationHolder;
    public final Double endZoom;
    public final GeoPosition endCenter;
    public final Float startOrientation;
    public final LatLngHolder tempCenter;
    public final GeoPosition startCenter;
    public final Double startZoom;

    public MapAnimationListener(final MapZoomController animationHolder, final Double startZoom, final Double endZoom, final LatLngHolder startCenter, final GeoPosition endCenter, final Float startOrientation) {
        // One holder is reused for every frame's centre instead of allocating a new one each time.
        this.tempCenter = new LatLngHolder(0.0, 0.0);
        this.animationHolder = animationHolder;
        this.startZoom = startZoom;
        this.endZoom = endZoom;
        this.startCenter = startCenter;
        this.endCenter = endCenter;
        this.startOrientation = null;
        this.endOrientation = null;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        // Cancel and end run the same teardown, including clearing the holder's zoomAnimator
        // reference.
        final MapView mapView = this.animationHolder.mapView;
        mapView.t.set(false);
        mapView.B = null;
        this.animationHolder.zoomAnimator = null;
        mapView.invalidate();
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        final MapView mapView = this.animationHolder.mapView;
        mapView.t.set(false);
        mapView.B = null;
        this.animationHolder.zoomAnimator = null;
        mapView.invalidate();
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        this.animationHolder.mapView.t.set(true);
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final MapView mapView = this.animationHolder.mapView;
        // The animated value is the progress fraction used by every blend below, so the animator
        // must produce Float values.
        final float floatValue = (Float) valueAnimator.getAnimatedValue();
        if (this.endZoom != null) {
            // Zoom blends linearly: start 10, end 14 and fraction 0.25 give 11.
            mapView.f(this.startZoom + floatValue * (this.endZoom - this.startZoom));
        }
        if (this.endOrientation != null) {
            mapView.setMapOrientation(this.endOrientation * floatValue + this.startOrientation);
        }
        // The centre moves only when an end centre was given; both centres must be LatLngHolder
        // instances for the casts below.
        if (this.endCenter != null) {
            final TileTypes tileSystem = MapView.getTileSystem();
            final LatLngHolder latLngHolder = (LatLngHolder) this.startCenter;
            final double longitude = latLngHolder.longitude;
            tileSystem.getClass();
            final double startLongitude = TileTypes.normalizeLongitude(longitude);
            final LatLngHolder latLngHolder2 = (LatLngHolder) this.endCenter;
            // Longitudes are normalised before taking the difference, and the blended value is
            // normalised again. Example: start 10, end 30 and fraction 0.5 give 20.
            final double longitudeDelta = TileTypes.normalizeLongitude(latLngHolder2.longitude) - startLongitude;
            final double longitudeNow = TileTypes.normalizeLongitude(longitudeDelta * floatValue + startLongitude);
            // Latitudes are clipped to ±85.05112877980658, the Web Mercator latitude limit, before
            // and after blending.
            final double startLatitude = TileTypes.clip(latLngHolder.latitude, -85.05112877980658, 85.05112877980658);
            final double latitudeNow = TileTypes.clip(MathHelpers.interpolate(TileTypes.clip(latLngHolder2.latitude, -85.05112877980658, 85.05112877980658), startLatitude, floatValue, startLatitude), -85.05112877980658, 85.05112877980658);
            this.tempCenter.latitude = latitudeNow;
            this.tempCenter.longitude = longitudeNow;
            mapView.setExpectedCenter(this.tempCenter);
        }
        // The map is redrawn every frame, even when no branch above ran.
        mapView.invalidate();
    }
}
